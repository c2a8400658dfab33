/*
 * Drives MainActivity under Robolectric to check two behaviours: the first back key press only
 * shows a toast and a second one finishes the activity, and connectivity broadcasts switch the
 * login state held in MyApplication's static fields. setConnected fakes the ConnectivityManager's
 * Wi-Fi and mobile entries, sends the connectivity-change broadcast and drains the main looper, so
 * the receivers have run before the test asserts.
 */
package com.business.android.westportshopping;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving with back, and the session following the connection. */
@RunWith(RobolectricTestRunner.class)
public class MainBackAndConnectionTest extends WestportTest {

	@Test
	public void backPressedTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only an ACTION_DOWN event is sent. The first press must leave the activity alive, which
		// the isFinishing check after the toast confirms.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aDroppedConnectionLogsOutAndItsReturnLogsInAgain() throws Exception {
		keepAccount();
		login();
		Robolectric.buildActivity(MainActivity.class).setup();
		setConnected(false);
		assertFalse(MyApplication.islogin);

		// Blanking uid lets the assertion below prove that reconnecting ran the login again,
		// rather than a stale value surviving.
		MyApplication.uid = "";
		setConnected(true);
		waitFor(() -> MyApplication.islogin);
		assertEquals("1", MyApplication.uid);
		assertEquals("1", JPushInterface.alias);
	}

	private static void setConnected(boolean connected) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Wi-Fi carries the requested state, and mobile is always set disconnected, so the
		// connected argument alone decides whether the device counts as online.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		// The broadcast is queued on the main looper; without idling it, no receiver would have
		// run when the caller asserts.
		ShadowLooper.idleMainLooper();
	}
}
