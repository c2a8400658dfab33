/*
 * Covers the app's start: the splash screen on first and later runs, the Application's auto-login,
 * and the raw HTTP helper. A first run is told apart by the "firststart" flag in the "userinfo"
 * preferences. When that flag is false, the splash stores a welcome image path from the server,
 * counts down and then opens the main screen. The back-button test holds the welcome request in a
 * paused executor so that a splash can be left with its request still pending, and another during
 * its countdown. The auto-login test blocks the thread pool so the server setting points at the
 * test server before the login runs.
 */
package com.business.android.westportshopping;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.business.android.westportshopping.activity.Guidectivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.activity.SplashActivity;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.ThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Application's start-up and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WestportTest {

	@Test
	public void firstRunShowsTheGuidePagesThenTheMainScreen() {
		// With no preferences stored, the splash starts the guide pages at once and finishes
		// itself.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent guide = nextStarted(splash);
		assertEquals(Guidectivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Guidectivity pages = Robolectric.buildActivity(Guidectivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.wp_guide_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// Page 2 is the last of the three pages; idling the looper lets the pager settle on it
		// before its start button is tapped.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		pager.findViewById(R.id.wp_guide_start).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(pages).getComponent().getClassName());
	}

	@Test
	public void laterRunsCacheTheWelcomeImageAndOpenTheMainScreenAfterTheCountdown() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the splash built next reads the flag as false.
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> "images/index/welcome.jpg".equals(
				app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("welcome", null)));
		// Storing the welcome path does not start anything; the main screen waits for the
		// countdown.
		assertEquals(null, nextStarted(splash));
		// Moving the looper clock by 3 seconds runs the countdown down to its zero label, after
		// which the main screen is started.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals("0 秒跳过", text(splash.getWindow().getDecorView(), R.id.time));
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void backDuringTheWelcomeRequestOrTheCountdownOpensNothing() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
		PausedExecutorService requests = new PausedExecutorService();
		// AsyncTasks wait in this executor until runAll, so the first splash can be backed out of
		// and destroyed while its request is still unsent.
		ShadowPausedAsyncTask.overrideExecutor(requests); // the welcome request waits for runAll
		ActivityController<SplashActivity> loading = Robolectric.buildActivity(SplashActivity.class).setup();
		loading.get().onBackPressed();
		loading.pause().stop().destroy();
		requests.runAll();
		// The held request's reply still stores the welcome path after its splash has been
		// destroyed.
		waitFor(() -> app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("welcome", null) != null);
		ActivityController<SplashActivity> counting = Robolectric.buildActivity(SplashActivity.class).setup();
		requests.runAll();
		// Waits until the second splash shows its countdown label, so the back press below lands
		// during the count.
		waitFor(() -> text(counting.get().getWindow().getDecorView(), R.id.time).endsWith("秒跳过"));
		counting.get().onBackPressed();
		counting.pause().stop().destroy();
		// Three seconds is the full countdown seen in the test above, so a timer left running
		// would have fired by now.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(nextStarted(counting.get())); // neither splash opened the main screen
	}

	@Test
	public void startUpLogsTheKeptAccountInAndSetsThePushAlias() throws Exception {
		keepAccount();
		// The start-up reads the setting from the resources, so the workers are held until the
		// setting points at this test's server; the auto-login waits behind them.
		final CountDownLatch hold = new CountDownLatch(1);
		// Each of the five queued tasks blocks on the latch until countDown below.
		for (int i = 0; i < 5; i++) {
			ThreadPool.doExe(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
					// Restores the interrupt flag that await cleared.
					Thread.currentThread().interrupt();
				}
			});
		}
		((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
		ConfigApi.setServer(server.address());
		// The latch is released only after the server is set, so the queued login goes to the test
		// server.
		hold.countDown();
		waitFor(() -> MyApplication.islogin);
		assertEquals("1", MyApplication.uid);
		assertTrue(MyApplication.rcodecookies.length() > 0 && MyApplication.useridcookies.length() > 0);
		// The push alias must be set to the logged-in uid.
		assertEquals("1", JPushInterface.alias);
		assertTrue(ConfigApi.SCREEN_WIDTH > 0 && ConfigApi.SCREEN_HEIGHT > 0);
	}

	@Test
	public void callsGoToTheSetServerAndAFailedCallGivesNull() {
		// The URL's host is not the test server's address, yet the reply comes from it.
		String banner = ClientExam.main(null, null, "http://app.shopping.example/Index/", "Banner");
		assertTrue(banner.contains("奶粉节"));
		SparseArray<String> keys = new SparseArray<String>(), values = new SparseArray<String>();
		keys.put(0, "username");
		values.put(0, PHONE);
		keys.put(1, "paswrd");
		values.put(1, "wrong");
		// With a wrong password the login code is not 10000, and uid stays empty.
		assertTrue(10000 != JsonUtil.parseLogin(ClientExam.main(keys, values, "https://app.shop.example/Public/", "login")).getCode());
		assertEquals("", MyApplication.uid);
		// An unknown action, and any call after the server stops, both give null rather than
		// throwing.
		assertNull(ClientExam.main(null, null, "http://app.shop.example/Index/", "NoSuchAction"));
		server.stop();
		assertNull(ClientExam.main(null, null, "http://app.shop.example/Index/", "Banner"));
	}
}
