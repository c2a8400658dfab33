/*
 * Checks the settings screen reached from the mine tab: changing the password, sending feedback,
 * binding a phone and logging out. It also checks what a logged-out user gets and how wrong input
 * is handled. Each sub-screen is built from the intent that settings recorded. Outcomes are
 * checked both against the local UserManager login state and by calling the server with the
 * session token.
 */
package com.valsarex.app.mall.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.manager.UserManager;
import com.valsarex.app.mall.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends UserScreensBase {

    @Test
    public void fromTheMineTabChangePasswordFeedbackBindPhoneAndLogOut() throws Exception {
        String token = logIn();
        MainActivity main = openMine();
        tap(main, R.id.img_user_main_setting);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started(main)).setup().get();
        // entries returns the row texts in layout order, so this list fixes the on-screen order of
        // the four entries.
        assertEquals(java.util.Arrays.asList("修改密码", "意见反馈", "绑定手机", "退出登录"), entries(settings));

        tap(settings, R.id.mall_tv_modify_pwd);
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, started(settings)).setup().get();
        type(modify, R.id.edt_modify_pwd_original, "123456");
        type(modify, R.id.edt_modify_pwd_new, "888888");
        type(modify, R.id.edt_modify_pwd_confirm, "888888");
        tap(modify, R.id.btn_modify_pwd_confirm);
        waitUntil(modify::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(modify).getComponent().getClassName());
        // A password change logs the user out locally and opens login. The server must then accept
        // the new password.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(200, post("/users/login", token, "username", "13800000000", "password", "888888").getInt("code"));
        // Restores the local login from the server's user record, so the remaining entries act for
        // a logged-in user instead of sending the test to login.
        UserManager.getInstance().setUserInfo(new com.google.gson.Gson().fromJson(
                post("/users", token).getJSONObject("data").toString(), com.valsarex.app.mall.entity.user.UserInfoEntity.class));

        tap(settings, R.id.mall_tv_feedback);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, started(settings)).setup().get();
        type(feedback, R.id.edt_feedback, "发货再快一点");
        tap(feedback, R.id.btn_feedback);
        waitToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());

        tap(settings, R.id.mall_tv_bind_phone);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, started(settings)).setup().get();
        type(bind, R.id.edit_phone, "13900000009");
        tap(bind, R.id.btn_getCode);
        waitUntil(() -> server.codes.containsKey("13900000009"));
        type(bind, R.id.edit_code, server.codes.get("13900000009"));
        tap(bind, R.id.btn_submit);
        waitUntil(bind::isFinishing);
        // The server's user record must now carry the newly bound mobile number.
        assertEquals("13900000009", post("/users", token).getJSONObject("data").getJSONObject("user_info").getString("mobile"));

        tap(settings, R.id.mall_tv_logout);
        waitUntil(settings::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
        // After logging out, the server rejects the old token with 401.
        assertEquals(401, post("/users", token).getInt("code"));
    }

    @Test
    public void loggedOutEntriesLeadToLoginAndLogOutIsHidden() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.mall_tv_logout).getVisibility());
        // With no user logged in, the logout row is hidden and each of these three entries starts
        // the login screen.
        for (int id : new int[]{R.id.mall_tv_modify_pwd, R.id.mall_tv_feedback, R.id.mall_tv_bind_phone}) {
            tap(settings, id);
            assertEquals(LoginActivity.class.getName(), started(settings).getComponent().getClassName());
        }
    }

    @Test
    public void aWrongOldPasswordOrAnUnverifiedPhoneKeepsTheScreen() throws Exception {
        logIn();
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.edt_modify_pwd_original, "111111");
        type(modify, R.id.edt_modify_pwd_new, "888888");
        type(modify, R.id.edt_modify_pwd_confirm, "888887");
        tap(modify, R.id.btn_modify_pwd_confirm);
        // The confirmation check fails before any request is sent, giving the mismatch toast. The
        // matching retry reaches the server, which rejects the wrong old password.
        waitToast("新密码和确认密码不一致，请重新输入！");
        type(modify, R.id.edt_modify_pwd_confirm, "888888");
        tap(modify, R.id.btn_modify_pwd_confirm);
        waitToast("原密码错误");
        assertFalse(modify.isFinishing());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.edit_phone, "13900000009");
        // The server never sent this code for the number, so the bind screen must stay open after
        // settle.
        type(bind, R.id.edit_code, "123456");
        tap(bind, R.id.btn_submit);
        settle();
        assertFalse(bind.isFinishing());
    }

    /**
     * Reads the content root's first layout from index 1, leaving out child 0. Every later child
     * must be a TextView, or the cast fails.
     */
    private static List<String> entries(SettingActivity settings) {
        List<String> texts = new ArrayList<>();
        ViewGroup root = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 1; i < root.getChildCount(); i++) {
            texts.add(((TextView) root.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
