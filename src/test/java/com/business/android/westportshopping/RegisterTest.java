/*
 * Tests the registration flow started from the login screen: a phone number, an SMS code from the
 * test server, a password on the set-password screen, and a completion screen that moves on to
 * login by itself. The helpers open the register screen through the login link, so its intent
 * matches the one the app uses, and type into fields by id. The test server's codes map holds the
 * code sent to each number, so a test can read back the right code or pick a different one. Failed
 * steps are checked by the toast shown or by no next screen being started.
 */
package com.business.android.westportshopping;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.business.android.westportshopping.activity.LoginActivity;
import com.business.android.westportshopping.activity.RegisterActivity;
import com.business.android.westportshopping.activity.RegisterAgreementActivity;
import com.business.android.westportshopping.activity.RegisterCompleteActivity;
import com.business.android.westportshopping.activity.SetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends WestportTest {

	/**
	 * A number not yet registered on the test server, unlike PHONE, which the second test uses as
	 * one already registered.
	 */
	static final String NEW_PHONE = "13900000001";

	static RegisterActivity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		// Built from the intent the link started, so the screen gets the same extras as in the
		// app.
		return Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();
	}

	static void setText(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Types the two passwords and taps next. */
	static void setPassword(SetPwdActivity set, String first, String second) {
		setText(set, R.id.setPwd_1, first);
		setText(set, R.id.setPwd_2, second);
		set.findViewById(R.id.setPWD_next).performClick();
	}

	@Test
	public void registersWithTheSmsCodeAndAPasswordThenGoesToLogin() throws Exception {
		RegisterActivity register = openFromLogin();
		setText(register, R.id.register_tel, NEW_PHONE);
		register.findViewById(R.id.register_btn_getcode).performClick();
		// The code request is asynchronous, and the test server stores the code it would send
		// under the phone number.
		waitFor(() -> server.codes.containsKey(NEW_PHONE));
		setText(register, R.id.register_verificationcode, server.codes.get(NEW_PHONE));
		register.findViewById(R.id.register_next).performClick();
		// Verification goes to the server, so the next screen appears only after the server
		// replies.
		waitFor(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null);
		SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, nextStarted(register)).setup().get();
		// Seven characters, which clears the six-character minimum checked in the third test.
		setPassword(set, "secret7", "secret7");
		waitFor(() -> Shadows.shadowOf(set).peekNextStartedActivity() != null);
		Intent complete = nextStarted(set);
		assertEquals(RegisterCompleteActivity.class.getName(), complete.getComponent().getClassName());
		RegisterCompleteActivity done = Robolectric.buildActivity(RegisterCompleteActivity.class, complete).setup().get();
		// The completion screen moves on after a delay, and advancing the looper clock by six
		// seconds runs that delayed step.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(), nextStarted(done).getComponent().getClassName());
		// the server knows the new account
		assertTrue(call("Public", "login", "username", NEW_PHONE, "paswrd", "secret7").contains("\"code\":10000"));
	}

	@Test
	public void aBadOrKnownPhoneAndAWrongCodeStopTheFirstStep() throws Exception {
		RegisterActivity register = openFromLogin();
		// Five digits fail the phone check, and the toast is read at once without waiting.
		setText(register, R.id.register_tel, "12345");
		register.findViewById(R.id.register_btn_getcode).performClick();
		assertEquals("手机输入错误", ShadowToast.getTextOfLatestToast());
		setText(register, R.id.register_tel, PHONE);
		register.findViewById(R.id.register_btn_getcode).performClick();
		// The already-registered reply comes from the server, so the test waits for it.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		setText(register, R.id.register_tel, NEW_PHONE);
		register.findViewById(R.id.register_btn_getcode).performClick();
		waitFor(() -> server.codes.containsKey(NEW_PHONE));
		// Picks a code sure to differ from the one sent: 111111 if the real code is 000000,
		// otherwise 000000.
		setText(register, R.id.register_verificationcode, "000000".equals(server.codes.get(NEW_PHONE)) ? "111111" : "000000");
		register.findViewById(R.id.register_next).performClick();
		// No next screen is expected, so there is no condition to wait on. The short sleep lets
		// the server reply arrive, and the idle runs its handling before the check that nothing
		// started.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(nextStarted(register));
	}

	@Test
	public void passwordsMustMatchAndHaveSixCharacters() {
		// Built directly with the extras the register step would pass, since both password checks
		// are read without waiting.
		SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, new Intent().putExtra("isRegister", true)
				.putExtra("phone", NEW_PHONE).putExtra("yanzhengm", "1")).setup().get();
		setPassword(set, "secret7", "secret8");
		assertEquals("密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
		// The two entries are equal but only three characters long, so only the length rule can
		// reject them.
		setPassword(set, "abc", "abc");
		assertEquals("密码长度不能低于6位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAgreementLinkShowsTheAgreementPage() {
		RegisterActivity register = openFromLogin();
		register.findViewById(R.id.register_agreement).performClick();
		RegisterAgreementActivity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class, nextStarted(register)).setup().get();
		String url = Shadows.shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL is compared by prefix so any query string appended to it does not matter. The
		// message argument prints the actual URL if the check fails.
		assertTrue(url, url.startsWith(server.address() + "/wap/Public/registration.html"));
	}
}
