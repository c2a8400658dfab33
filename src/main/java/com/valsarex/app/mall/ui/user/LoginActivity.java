/*
 * Signs the user in with a member number or phone and a password, then fetches the profile before
 * closing. Submit starts the LoginIn request, and its success triggers the UserInfo request. That
 * request's success sets RESULT_OK and finishes, so a caller started for result learns that both
 * steps succeeded. Edits in either field toggle the submit button, and two links open the
 * find-password and register screens.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.entity.user.UserEntity;
import com.valsarex.app.mall.entity.user.UserInfoEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.tv_submit)
    Button loginBt;
    /**
     * Its listener refers to userInfoData, which is assigned a few lines later. This works because
     * the field is read only when a login completes.
     */
    LoadData<UserEntity> loginData;
    LoadData<UserInfoEntity> userInfoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);

        loginData = new LoadData<>(LoadData.Api.LoginIn, this);
        loginData._setOnLoadingListener(new SimpleLoadListener<UserEntity>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserEntity> result) {
                userInfoData._loadData();
            }
        });
        userInfoData = new LoadData<>(LoadData.Api.UserInfo, this);
        userInfoData._setOnLoadingListener(new SimpleLoadListener<UserInfoEntity>() {
            @Override
            public void onLoadStart(LoadData.Api api, HttpRequest<Object> request) {
                // The progress dialog is shown for the profile load.
                userInfoData.showProgressDialog();
            }

            @Override
            public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> result, boolean isLogical, String error_msg) {
                // Only profile-load errors are toasted here.
                showToast(error_msg);
            }

            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<UserInfoEntity> result) {
                showToast(result.getMessage());
                // RESULT_OK is set only after both the login and the profile requests succeed.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @OnTextChanged({R.id.edit_phone, R.id.edit_pwd})
    void onTextChanged() {
        if (editPhone.getText().toString().length() > 0 && editPwd.getText().toString().length() > 0) {
            loginBt.setEnabled(true);
        } else {
            loginBt.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_findPwd, R.id.tv_register, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_findPwd:
                startActivity(new Intent(v.getContext(), FindPwdActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(v.getContext(), RegisterActivity.class));
                break;
            case R.id.tv_submit:
                // Emptiness is checked again here; an empty field shows a toast and sends no
                // request.
                String phone = editPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入会员号/手机号");
                    return;
                }
                String pwd = editPwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showToast("请输入密码");
                    return;
                }
                // 登陆
                loginData._loadData(phone, pwd);
                break;
        }
    }
}
