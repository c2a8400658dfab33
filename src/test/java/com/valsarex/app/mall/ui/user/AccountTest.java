/*
 * Drives the account screens against the test server: logging in from the mine tab, registering
 * with a texted code, the registration agreement dialog, and resetting a forgotten password. Each
 * test builds the real activities with Robolectric, types into their fields and taps their
 * buttons. It then checks the activity's finishing state and result, or what the server now holds.
 * A screen that another screen starts is built from the intent that screen recorded, so the chain
 * of screens is replayed step by step. The reset test also hands the reset screen's result code
 * back to the screen that launched it.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserScreensBase {

    @Test
    public void logInFromTheMineTabShowsTheServersMessageThenLoadsTheUser() throws Exception {
        MainActivity main = openMine();
        tap(mine(main), R.id.tv_login);
        // The login screen is built from the intent the mine tab's login button recorded, so any
        // extras the tab set reach it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(main)).setup().get();
        type(login, R.id.edit_phone, "13800000000");
        type(login, R.id.edit_pwd, "654321");
        tap(login, R.id.tv_submit);
        // A wrong password must show the rejection toast and leave the screen open, so the same
        // activity can be reused for the correct password below.
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.edit_pwd, "123456");
        tap(login, R.id.tv_submit);
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Once login finishes with RESULT_OK, the mine tab reloads the user: its name field shows
        // the account's nickname and the logged-in layout becomes visible.
        assertEquals("测试用户", text(mine(main), R.id.tv_name));
        assertEquals(android.view.View.VISIBLE, mine(main).findViewById(R.id.layout_logined).getVisibility());
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Building RegisterActivity opens the agreement dialog at once. Its WebView must have
        // loaded the agreement page before tv_submit accepts it.
        WebView agreement = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("http://m.brand-a.example/article/116.html", shadowOf(agreement).getLastLoadedUrl());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        assertFalse(register.isFinishing());

        type(register, R.id.edit_phone, "13900000001");
        tap(register, R.id.btn_getCode);
        Button getCode = (Button) register.findViewById(R.id.btn_getCode);
        // The get-code button disables itself once the code request is under way. Only then is the
        // code the server recorded for this number read from server.codes.
        waitUntil(() -> !getCode.isEnabled());
        type(register, R.id.edit_code, server.codes.get("13900000001"));
        type(register, R.id.edit_pwd, "abc123");
        tap(register, R.id.tv_submit);
        waitUntil(register::isFinishing);
        // A finished registration starts the login screen. The extra login call proves that the
        // new account and its password are stored on the server.
        assertEquals(LoginActivity.class.getName(), started(register).getComponent().getClassName());
        assertEquals(200, post("/users/login", "t1", "username", "13900000001", "password", "abc123").getInt("code"));
    }

    @Test
    public void registerCountsDownRejectsAWrongCodeAndOpensTheAgreement() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit));
        type(register, R.id.edit_phone, "13900000002");
        tap(register, R.id.btn_getCode);
        Button getCode = (Button) register.findViewById(R.id.btn_getCode);
        waitUntil(() -> !getCode.isEnabled());
        // One second into the countdown the label must read 5, a digit and s, such as 59s. After a
        // further 60000 ms the button is enabled again and shows its original label.
        advance(1000);
        assertTrue(getCode.getText().toString().matches("5\\ds"));
        advance(60000);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // Picks a code that cannot match the one sent: "000000", or "111111" when the real code
        // happens to be "000000".
        type(register, R.id.edit_code, "000000".equals(server.codes.get("13900000002")) ? "111111" : "000000");
        type(register, R.id.edit_pwd, "abc123");
        tap(register, R.id.tv_submit);
        waitToast("验证码错误");

        // The protocol link starts WebViewActivity and passes the page title in extra_String.
        tap(register, R.id.tv_protocol);
        Intent page = started(register);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("商城协议", page.getStringExtra("extra_String"));
    }

    @Test
    public void refusingTheAgreementClosesRegistration() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Declining the agreement through tv_cancel finishes registration outright.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(register.isFinishing());
    }

    @Test
    public void forgotPasswordVerifiesTheCodeResetsAndLogsInWithTheNewOne() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        type(find, R.id.edit_phone, "13800000000");
        tap(find, R.id.btn_getCode);
        // The code field is filled only after the server has recorded a code for this number.
        waitUntil(() -> server.codes.containsKey("13800000000"));
        type(find, R.id.edit_code, server.codes.get("13800000000"));
        tap(find, R.id.btn_submit);
        // Submitting a verified code starts ResetPwdActivity for a result, with the phone number
        // in extra_id. The reset screen is then built from that same intent.
        waitUntil(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(find).getNextStartedActivityForResult();
        assertEquals("13800000000", next.intent.getStringExtra("extra_id"));

        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next.intent).setup().get();
        type(reset, R.id.edit_pwd, "777777");
        // A confirmation that differs from the password must give the mismatch toast and keep the
        // screen. The matching retry lets it finish.
        type(reset, R.id.mall_edit_pwd_confirm, "777778");
        tap(reset, R.id.btn_submit);
        waitToast("两次输入的密码不一致");
        type(reset, R.id.mall_edit_pwd_confirm, "777777");
        tap(reset, R.id.btn_submit);
        waitUntil(reset::isFinishing);
        // Handing the reset screen's result code back to the find screen makes that screen finish
        // too.
        shadowOf(find).receiveResult(next.intent, shadowOf(reset).getResultCode(), null);
        assertTrue(find.isFinishing());

        // Logging in with the new password proves the server stored the reset.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, "13800000000");
        type(login, R.id.edit_pwd, "777777");
        tap(login, R.id.tv_submit);
        waitUntil(login::isFinishing);
    }

    @Test
    public void aResetWithoutAVerifiedCodeIsRefused() throws Exception {
        // The reset screen gets the phone number but no code was checked for it first. The server
        // refuses the change, so the screen is still open after settle.
        Intent intent = new Intent().putExtra("extra_id", "13800000000");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
        type(reset, R.id.edit_pwd, "777777");
        type(reset, R.id.mall_edit_pwd_confirm, "777777");
        tap(reset, R.id.btn_submit);
        settle();
        assertFalse(reset.isFinishing());
    }
}
