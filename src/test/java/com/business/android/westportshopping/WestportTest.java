package com.business.android.westportshopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.JsonUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** What the westport tests share: the server stand-in, the setting pointed at it, waiting for the screen. */
public abstract class WestportTest {

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(0);
		ConfigApi.setServer(server.address());
		MyApplication.islogin = false;
		MyApplication.uid = "";
		MyApplication.rcodecookies = "";
		MyApplication.useridcookies = "";
		JPushInterface.alias = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static final String PHONE = "13800000000", PASSWORD = "123456";

	/** Logs the seeded account in as the app does (Public/login fills the session fields). */
	protected static void login() {
		SparseArray<String> keys = new SparseArray<String>(), values = new SparseArray<String>();
		keys.put(0, "username");
		values.put(0, PHONE);
		keys.put(1, "paswrd");
		values.put(1, PASSWORD);
		assertEquals(10000, JsonUtil.parseLogin(ClientExam.main(keys, values, "http://app.shop.example/Public/", "login")).getCode());
		MyApplication.islogin = true;
	}

	/** The phone and password that LoginActivity keeps for the next start. */
	protected static void keepAccount() {
		RuntimeEnvironment.getApplication().getSharedPreferences("ueraccount", Context.MODE_PRIVATE).edit()
				.putString("phone", PHONE).putString("password", PASSWORD).commit();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(20);
		}
		fail("the screen did not show it within 10 s");
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}
}
