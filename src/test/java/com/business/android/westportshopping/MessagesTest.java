/*
 * Exercises the message centre: SystemMessageActivity's three summaries, the promotion, remind and
 * property lists, and the message settings screen. openFrom clicks an entry, checks that the
 * started intent targets the expected class and builds that activity from the same intent, so a
 * child screen gets exactly the extras its caller sent. list unwraps a PullToRefreshListView and
 * returns once it has data rows. page downloads a URL's body so a web link's content can be
 * checked. Each test logs in first and then walks from the message screen into a child screen.
 */
package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.business.android.westportshopping.activity.MessageSettingActivity;
import com.business.android.westportshopping.activity.PromotionActivity;
import com.business.android.westportshopping.activity.PropertyActivity;
import com.business.android.westportshopping.activity.RemindActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;
import com.business.android.westportshopping.activity.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.business.android.westportshopping.MyOrderTest.row;
import static com.business.android.westportshopping.MyOrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Messages, from the my tab's message icon. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WestportTest {

	/**
	 * Returns the child activity already set up. A click that starts a different screen fails the
	 * class-name assertion. If the click starts nothing, nextStarted yields null, as the remind
	 * test shows, and getComponent then throws.
	 */
	static <T extends Activity> T openFrom(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		Intent intent = nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView list(Activity a, int id) throws Exception {
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// The adapter null check must come first, because rows dereferences the adapter. rows also
		// leaves out the header and footer views, so a list holding only the pull-to-refresh
		// header does not count as loaded.
		waitFor(() -> lv.getAdapter() != null && rows(lv) > 0);
		return lv;
	}

	static String page(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token. An empty body makes next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void theThreeKindsShowTheirLatestAndUnreadAndAPromotionOpensItsTopic() throws Exception {
		login();
		ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)).setup();
		SystemMessageActivity messages = controller.get();
		View v = messages.getWindow().getDecorView();
		// The summaries fill in from server replies, so the test waits until every one of the
		// three has text before comparing any exact values.
		waitFor(() -> text(v, R.id.remind_info).length() > 0 && text(v, R.id.promotion_info).length() > 0 && text(v, R.id.property_info).length() > 0);
		assertEquals("您有一张订单尚未支付，请尽快完成支付。", text(v, R.id.remind_info));
		assertEquals("单笔满199元包邮，快来选购。", text(v, R.id.promotion_info));
		assertEquals("2", text(v, R.id.promotion_message_count));
		assertEquals("1", text(v, R.id.property_message_count));

		PromotionActivity promotion = openFrom(messages, R.id.promotion_rl, PromotionActivity.class);
		ListView lv = list(promotion, R.id.promotion_lv);
		assertEquals(2, rows(lv));
		View first = row(lv, 0);
		assertEquals("满199包邮", text(first, R.id.title));
		first.findViewById(R.id.linear_1).performClick();
		Intent web = nextStarted(promotion);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// Fetches the link the row passed as regurl. This proves the promotion points at a page
		// titled after the row, not merely that an extra is present.
		assertTrue(page(web.getStringExtra("regurl")).contains("<title>满199包邮</title>"));

		// read now: back on the message screen the promotion count is gone
		controller.pause().resume();
		waitFor(() -> messages.findViewById(R.id.promotion_message_count).getVisibility() == View.GONE);
	}

	@Test
	public void remindAndPropertyRowsOpenOnlyALink() throws Exception {
		login();
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		RemindActivity remind = openFrom(messages, R.id.remind_rl, RemindActivity.class);
		View reminder = row(list(remind, R.id.remind_lv), 0);
		assertEquals("订单提醒", text(reminder, R.id.item_message_title));
		// The hidden arrow marks a row without a link. Clicking such a row must start nothing,
		// which assertNull below checks.
		assertEquals(View.GONE, reminder.findViewById(R.id.iv_1).getVisibility());
		reminder.findViewById(R.id.item_message_info).performClick();
		assertNull(nextStarted(remind));

		PropertyActivity property = openFrom(messages, R.id.property_rl, PropertyActivity.class);
		View packet = row(list(property, R.id.property_lv), 0);
		assertEquals("红包到账", text(packet, R.id.item_message_title));
		assertEquals(View.VISIBLE, packet.findViewById(R.id.iv_1).getVisibility());
		packet.findViewById(R.id.item_message_info).performClick();
		Intent web = nextStarted(property);
		// The expected URL is built from the server's own address, so the check holds on whatever
		// port the server uses.
		assertEquals(server.address() + "/wap/Topic/index.html?id=7", web.getStringExtra("regurl"));
		assertTrue(page(web.getStringExtra("regurl")).contains("<title>新人红包</title>"));
	}

	@Test
	public void settingsKeepTheSwitchesAndClearAllMessages() throws Exception {
		login();
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		MessageSettingActivity setting = openFrom(messages, R.id.setting, MessageSettingActivity.class);
		ToggleButton promotions = (ToggleButton) setting.findViewById(R.id.message_Promotion);
		assertTrue(promotions.isChecked());
		promotions.performClick();
		// The toggle writes to the messageInfo preferences at once. Because getBoolean defaults to
		// true, a missing key would also fail this check.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("messageInfo", Context.MODE_PRIVATE).getBoolean("message_Promotion", true));
		// A fresh instance proves the switch state is read back from preferences, not kept in the
		// first screen's views.
		MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.message_Promotion)).isChecked());

		setting.findViewById(R.id.message_clearAll).performClick();
		waitFor(() -> "清除消息成功".equals(ShadowToast.getTextOfLatestToast()));
		// Opened after the clear succeeded, the remind screen must show its empty view in place of
		// the list.
		RemindActivity remind = openFrom(messages, R.id.remind_rl, RemindActivity.class);
		waitFor(() -> remind.findViewById(R.id.remind_lv).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, remind.findViewById(R.id.msg_empty).getVisibility());
	}
}
