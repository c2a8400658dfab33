/*
 * Checks MainActivity's home tab, the first tab shown. After login, the first test waits until the
 * weekly picks, the daily block, the flash sale and the message badge have all loaded. It then
 * checks each storefront block, runs the flash-sale timer for two seconds, and pulls from the end
 * to load more picks. The second test removes the active network before the activity starts so the
 * offline panel shows, then restores the network and taps retry.
 */
package com.business.android.westportshopping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.business.android.westportshopping.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the first one MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends WestportTest {

	@Test
	public void showsEveryBlockOfTheStorefrontAndPagesTheWeeklyPicks() throws Exception {
		// The test logs in first; the message badge, showing "4", is part of what the wait below
		// requires.
		login();
		final View home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainPage);
		final AdapterView<?> picks = (AdapterView<?>) home.findViewById(R.id.home_pickWeek_gv);
		// The blocks load independently of each other, so the wait requires all of them before any
		// assertion runs.
		waitFor(() -> picks.getAdapter().getCount() == 10 && text(home, R.id.day_title).length() > 0
				&& home.findViewById(R.id.flash_sale_layout).getVisibility() == View.VISIBLE
				&& home.findViewById(R.id.message_count).getVisibility() == View.VISIBLE);
		View banner = home.findViewById(R.id.brander);
		// The banner's first child is a ViewPager, and its adapter holds three pages.
		assertEquals(3, ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount());
		assertEquals(4, ((RecyclerView) home.findViewById(R.id.column_rv)).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.adIndex_img).getVisibility());
		assertEquals("限时秒杀", text(home, R.id.xianshimiaosha));
		assertTrue(((RecyclerView) home.findViewById(R.id.spike_rv)).getAdapter().getItemCount() > 0);
		assertEquals("环球精品", text(home, R.id.earth_title));
		assertEquals(4, ((AdapterView<?>) home.findViewById(R.id.earth_gv)).getAdapter().getCount());
		assertEquals("热门活动", text(home, R.id.hot_title));
		assertEquals("日常购", text(home, R.id.day_title));
		assertEquals("每周精选", text(home, R.id.pickweek_title));
		assertEquals("4", text(home, R.id.message_count));

		// the flash sale counts down
		String second = text(home, R.id.timelimit_sec);
		// Idling the looper for two seconds runs the delayed ticks, so the seconds field of the
		// countdown must change.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(!second.equals(text(home, R.id.timelimit_sec)));

		// pulling up at the end loads the next page of weekly picks
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) home.findViewById(R.id.home_scrollView);
		// PULL_FROM_END makes the refresh load the next page of picks, taking the count from 10 to
		// 12.
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scroll.setRefreshing();
		waitFor(() -> picks.getAdapter().getCount() == 12);
	}

	@Test
	public void withNoConnectionShowsTheOfflinePanelAndRetryLoads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved so that it can be put back before retry.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network means no connection. It is set before the activity is built,
		// because the offline panel is chosen during creation.
		shadowOf(cm).setActiveNetworkInfo(null);
		final View home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainPage);
		assertEquals(View.VISIBLE, home.findViewById(R.id.unNetwork).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_scrollView).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network);
		home.findViewById(R.id.reTry).performClick();
		// Retry hides the offline panel at once, but the content loads later, so the title is
		// awaited.
		assertEquals(View.GONE, home.findViewById(R.id.unNetwork).getVisibility());
		waitFor(() -> text(home, R.id.pickweek_title).length() > 0);
	}
}
