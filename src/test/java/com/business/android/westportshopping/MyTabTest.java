/*
 * Checks the my tab on MainActivity, reached through the rdbt_5 radio button. When logged out, the
 * click starts LoginActivity with the my extra set. When logged in, the tab's name, balance,
 * points, rank, spend, order counters and message badge are read from the mainPage view.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.view.View;

import com.business.android.westportshopping.activity.LoginActivity;
import com.business.android.westportshopping.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The my tab. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends WestportTest {

	@Test
	public void loggedOutTheTabOpensLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no login, the click starts LoginActivity in place of showing the tab, as the intent
		// check below shows.
		main.findViewById(R.id.rdbt_5).performClick();
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("my", false));
	}

	@Test
	public void loggedInShowsTheProfileRankSpendOrderCountersAndBadge() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rdbt_5).performClick();
		// Runs queued main-thread work so the tab switch has taken effect before the wait begins.
		ShadowLooper.idleMainLooper();
		final View my = main.findViewById(R.id.mainPage);
		// The wait covers the fields that fill in later and both visibility changes, so the exact
		// checks below see a settled screen.
		waitFor(() -> text(my, R.id.my_vip).length() > 0 && text(my, R.id.my_accumulativetotal_price).length() > 0
				&& my.findViewById(R.id.my_obligation_count).getVisibility() == View.GONE
				&& my.findViewById(R.id.message_count).getVisibility() == View.VISIBLE);
		assertEquals("西港用户", text(my, R.id.my_userName));
		assertEquals("¥ 1000", text(my, R.id.my_account_balance));
		assertEquals("1200", text(my, R.id.my_integral_num));
		assertEquals("银卡会员", text(my, R.id.my_vip));
		assertEquals("¥ 0.0", text(my, R.id.my_accumulativetotal_price));
		// no orders yet: every order counter is hidden
		for (int id : new int[]{R.id.my_delivergoods_count, R.id.my_receivinggoods_count, R.id.my_evaluate_count}) {
			assertEquals(View.GONE, my.findViewById(id).getVisibility());
		}
		assertEquals("4", text(my, R.id.message_count));
	}
}
