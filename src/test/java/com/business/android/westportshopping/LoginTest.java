/*
 * Logs in by filling LoginActivity's phone and password fields and tapping the login button
 * through type. The outcome depends on how the screen was reached. From the my tab, a login sets
 * the session in MyApplication, the push alias, and the account in the "ueraccount" preferences,
 * then starts MainActivity again at tab 1. From the product page, it only finishes. Empty fields
 * and a wrong password give toasts and leave the user logged out.
 */
package com.business.android.westportshopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.business.android.westportshopping.activity.LoginActivity;
import com.business.android.westportshopping.activity.MainActivity;
import com.business.android.westportshopping.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WestportTest {

	/**
	 * Empty fields are refused within the click, so their toasts can be read at once. The password
	 * check goes to the server, so callers wait for its result.
	 */
	static void type(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_tel)).setText(phone);
		((EditText) login.findViewById(R.id.login_pwd)).setText(password);
		login.findViewById(R.id.login_go).performClick();
	}

	@Test
	public void fromTheMyTabLogsInKeepsTheAccountAndReturnsToTheTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// When logged out, tapping the my tab starts LoginActivity rather than showing the tab.
		main.findViewById(R.id.rdbt_5).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(main)).setup().get();
		type(login, PHONE, PASSWORD);
		// The activity finishes only once the server accepts the login.
		waitFor(login::isFinishing);
		assertTrue(MyApplication.islogin);
		assertEquals("1", MyApplication.uid);
		assertEquals("1", JPushInterface.alias);
		SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("ueraccount", Context.MODE_PRIVATE);
		assertEquals(PHONE, kept.getString("phone", null));
		assertEquals(PASSWORD, kept.getString("password", null));
		Intent back = nextStarted(login);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// The restart carries what = 1 and isLogin = true, which the test takes as the return to
		// the tab.
		assertEquals(1, back.getIntExtra("what", 0));
		assertTrue(back.getBooleanExtra("isLogin", false));
		// the session works
		assertTrue(call("User", "GetUser").contains("\"code\":10000"));
	}

	@Test
	public void fromTheProductPageItOnlyFinishes() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isGoodsToLogin", true)).setup().get();
		type(login, PHONE, PASSWORD);
		waitFor(login::isFinishing);
		// In this case nothing is started; the activity just finishes.
		assertNull(nextStarted(login));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		// keepAccount stores an account beforehand, so the phone field opens already filled with
		// PHONE.
		keepAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(PHONE, ((EditText) login.findViewById(R.id.login_tel)).getText().toString());
		type(login, "", PASSWORD);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, PHONE, "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// "654321" is not the right password, so the server refuses it and the activity stays
		// open.
		type(login, PHONE, "654321");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(MyApplication.islogin);
	}
}
