/*
 * Shows settings entries that all use one click handler. Password change, feedback and phone
 * binding open their screens for a logged-in user and the login screen otherwise. The logout entry
 * is visible only when logged in; once the server confirms the logout, it clears the local login
 * and closes the screen.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.manager.UserManager;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

/**
 * Settings: change password, feedback, bind phone, and log out (for a logged-in user).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    LoadData<Void> exitData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_setting);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("设置");
        findViewById(R.id.tv_title_bar_left).setOnClickListener(this);
        findViewById(R.id.mall_tv_modify_pwd).setOnClickListener(this);
        findViewById(R.id.mall_tv_feedback).setOnClickListener(this);
        findViewById(R.id.mall_tv_bind_phone).setOnClickListener(this);
        View logout = findViewById(R.id.mall_tv_logout);
        logout.setOnClickListener(this);
        // Visibility is decided once, here; logging in or out while this screen stays open does
        // not update it.
        logout.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);

        exitData = new LoadData<>(LoadData.Api.ExitLogin, this);
        exitData._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                // Local login state is cleared only after the server call succeeds.
                UserManager.getInstance().exitLogin();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.mall_tv_modify_pwd:
                // Login state is checked at tap time in startLoggedIn, not when the screen opens.
                startLoggedIn(ModifyPwdActivity.class);
                break;
            case R.id.mall_tv_feedback:
                startLoggedIn(FeedBackActivity.class);
                break;
            case R.id.mall_tv_bind_phone:
                startLoggedIn(BindPhoneActivity.class);
                break;
            case R.id.mall_tv_logout:
                // No confirmation is asked; the tap sends the logout request at once.
                exitData._loadData();
                break;
        }
    }

    /**
     * Picks the target at call time: a logged-out user is sent to LoginActivity instead of the
     * requested screen.
     */
    private void startLoggedIn(Class<?> screen) {
        startActivity(new Intent(this, UserManager.getInstance().isLogin() ? screen : LoginActivity.class));
    }
}
