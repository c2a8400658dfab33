/*
 * Covers both routes to SetPwdActivity. The forgotten-password route starts at LoginActivity's
 * link, requests an SMS code that the server records in server.codes under the phone number, and
 * submits that code. The change-password route starts from PersonalDataActivity for a logged-in
 * user. Both end in completeAndBackToLogin and then log in through the API with the new password,
 * to prove the server stored it.
 */
package com.business.android.westportshopping;

import android.content.Intent;

import com.business.android.westportshopping.activity.LoginActivity;
import com.business.android.westportshopping.activity.ModiryPWDCompleteActivity;
import com.business.android.westportshopping.activity.PersonalDataActivity;
import com.business.android.westportshopping.activity.RetrievePWDActivity;
import com.business.android.westportshopping.activity.SetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.business.android.westportshopping.RegisterTest.setPassword;
import static com.business.android.westportshopping.RegisterTest.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgot password (from login) and change password (from personal data). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends WestportTest {

	/** The password screen's next step leads to the completion screen, which goes to login after 6 s. */
	static void completeAndBackToLogin(SetPwdActivity set) throws Exception {
		// The completion screen starts only after the server answers, so the test waits before
		// taking the intent.
		waitFor(() -> Shadows.shadowOf(set).peekNextStartedActivity() != null);
		Intent complete = nextStarted(set);
		assertEquals(ModiryPWDCompleteActivity.class.getName(), complete.getComponent().getClassName());
		ModiryPWDCompleteActivity done = Robolectric.buildActivity(ModiryPWDCompleteActivity.class, complete).setup().get();
		// Advances the main looper's clock by 7 seconds, one more than the completion screen's 6 s
		// delay, so its timed move to login has fired.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		Intent login = nextStarted(done);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("my", false));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forgetpwd).performClick();
		RetrievePWDActivity retrieve = Robolectric.buildActivity(RetrievePWDActivity.class, nextStarted(login)).setup().get();
		setText(retrieve, R.id.retrievePwd_tel, PHONE);
		retrieve.findViewById(R.id.retrievePwd_btn_getcode).performClick();
		// The code is read from the server's record rather than from an SMS. Waiting for the key
		// shows that the request reached the server.
		waitFor(() -> server.codes.containsKey(PHONE));
		setText(retrieve, R.id.retrievePwd_verificationcode, server.codes.get(PHONE));
		retrieve.findViewById(R.id.retrievePwd_next).performClick();
		waitFor(() -> Shadows.shadowOf(retrieve).peekNextStartedActivity() != null);
		SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, nextStarted(retrieve)).setup().get();
		setPassword(set, "newpass1", "newpass1");
		completeAndBackToLogin(set);
		// The reply code 10000 is taken as a successful login with the new password.
		assertTrue(call("Public", "login", "username", PHONE, "paswrd", "newpass1").contains("\"code\":10000"));
	}

	@Test
	public void anUnknownPhoneOrAWrongCodeShowsTheServersMessage() throws Exception {
		RetrievePWDActivity retrieve = Robolectric.buildActivity(RetrievePWDActivity.class).setup().get();
		// This number is not registered on the server, so the code request must fail with the
		// server's message as a toast.
		setText(retrieve, R.id.retrievePwd_tel, "13900000009");
		retrieve.findViewById(R.id.retrievePwd_btn_getcode).performClick();
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		setText(retrieve, R.id.retrievePwd_tel, PHONE);
		retrieve.findViewById(R.id.retrievePwd_btn_getcode).performClick();
		waitFor(() -> server.codes.containsKey(PHONE));
		// Submits a code sure to differ from the one issued: if the server issued 000000, the test
		// sends 111111, and otherwise it sends 000000.
		setText(retrieve, R.id.retrievePwd_verificationcode, "000000".equals(server.codes.get(PHONE)) ? "111111" : "000000");
		retrieve.findViewById(R.id.retrievePwd_next).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theLoggedInUserChangesThePasswordFromPersonalData() throws Exception {
		login();
		PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		data.findViewById(R.id.personalData_changePwd).performClick();
		SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, nextStarted(data)).setup().get();
		setPassword(set, "changed9", "changed9");
		completeAndBackToLogin(set);
		assertTrue(call("Public", "login", "username", PHONE, "paswrd", "changed9").contains("\"code\":10000"));
	}
}
