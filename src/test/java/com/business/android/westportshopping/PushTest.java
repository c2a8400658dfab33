/*
 * Drives the app's manifest-registered receivers with real broadcasts under Robolectric and checks
 * what they start or log. The opened helper builds a JPush notification-opened intent with a JSON
 * payload in which only toptype varies. It sends the intent to the application, idles the main
 * looper so the receiver actually runs, and returns the next activity the application started. The
 * first test maps toptype values to screens. The second sends the WeChat refresh broadcast and
 * scans the captured log for the registration message.
 */
package com.business.android.westportshopping;

import android.content.Intent;

import com.business.android.westportshopping.activity.PromotionActivity;
import com.business.android.westportshopping.activity.PropertyActivity;
import com.business.android.westportshopping.activity.SystemMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The push receiver and the WeChat register receiver, reached through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends WestportTest {

	/** The push service's broadcast for an opened notification whose payload names a topic type. */
	static Intent opened(int toptype) {
		ShadowLooper.idleMainLooper();
		// The category and package both name the app's own package so the intent reaches the app's
		// receiver through its manifest filter. The payload has every id empty and only toptype
		// set, so toptype 2 gives a string ending in "toptype":2}}.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.business.android.westportshopping")
				.setPackage("com.business.android.westportshopping")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"txt\":{\"goodsid\":\"\",\"actile\":\"\",\"orderid\":\"\",\"topicid\":\"\",\"toptype\":" + toptype + "}}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Broadcast delivery is posted to the main looper under Robolectric, so idling it here is
		// what runs the receiver before the started activity is read.
		ShadowLooper.idleMainLooper();
		// Returns null when nothing was started, which the type-1 case relies on. The call also
		// removes the intent from the shadow's queue, so each successive call sees only its own
		// start.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void anOpenedNotificationOpensTheMessageScreenItsTypeNames() {
		Intent promotion = opened(2);
		assertEquals(PromotionActivity.class.getName(), promotion.getComponent().getClassName());
		// The start comes from a broadcast context rather than an activity, and Android refuses
		// such a start unless the new-task flag is set.
		assertTrue((promotion.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(SystemMessageActivity.class.getName(), opened(0).getComponent().getClassName());
		assertEquals(PropertyActivity.class.getName(), opened(3).getComponent().getClassName());
		// type 1 (remind) names no screen
		assertNull(opened(1));
	}

	@Test
	public void wechatsRefreshBroadcastRegistersTheApp() {
		// The package is set so the implicit broadcast is delivered only to the app's own manifest
		// receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
				.setPackage("com.business.android.westportshopping"));
		ShadowLooper.idleMainLooper();
		boolean registered = false;
		// Success can only be seen through the log, so every entry under this tag is scanned and
		// any single match counts.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zhusx")) {
			registered |= item.msg.contains("微信注册支付回调广播接收成功");
		}
		assertTrue(registered);
	}
}
