/*
 * Registration screen that takes a phone number, an SMS code and a password. On creation it shows
 * a TipConfirmDialog, and cancelling that dialog closes the screen. A successful code request
 * starts a 60-second countdown on the get-code button, keeping it disabled until the countdown
 * finishes. A successful registration shows the server message, sets RESULT_OK, opens
 * LoginActivity and finishes. onDestroy cancels any countdown still running.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valsarex.app.mall.entity.user.Register;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.widget.dialog.TipConfirmDialog;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Strings;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.btn_getCode)
    Button getCodeBtn;
    @BindView(R.id.tv_submit)
    Button registerBt;
    LoadData<Register> registerData;
    LoadData sendCodeData;
    /**
     * Non-null only while a countdown runs; onFinish resets it to null so a later successful
     * request can start a new one.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        ButterKnife.bind(this);
        registerData = new LoadData<>(LoadData.Api.Register, this);
        registerData._setOnLoadingListener(new SimpleLoadListener<Register>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Register> result) {
                showToast(result.getMessage());
                setResult(RESULT_OK);
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        });

        sendCodeData = new LoadData<>(LoadData.Api.Captcha, this);
        sendCodeData._setOnLoadingListener(new SimpleLoadListener() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest request, HttpResult result) {
                showToast(result.getMessage());
                // A second successful request during a countdown neither restarts nor stacks
                // timers.
                if (timer == null) {
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division of the remaining time: 59000 ms shows "59s".
                            getCodeBtn.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            getCodeBtn.setText("获取验证码");
                            getCodeBtn.setEnabled(true);
                            timer = null;
                        }

                    };
                    // Disabled here and re-enabled only in onFinish, so no new code can be
                    // requested while counting down.
                    getCodeBtn.setEnabled(false);
                    timer.start();

                }


            }
        });

        // Shown on every creation; cancel finishes the activity, and confirm does nothing, so the
        // screen stays open.
        new TipConfirmDialog(this, true, "http://m.brand-a.example/article/116.html", new TipConfirmDialog.ActionListener() {

            @Override
            public void cancel() {
                finish();
            }

            @Override
            public void confirm() {

            }
        }).show();
    }

    @OnTextChanged({R.id.edit_phone, R.id.edit_pwd, R.id.edit_code})
    void onTextChanged() {


        // Submit is enabled only while all three fields are non-empty; the stricter checks run
        // again in onClick.
        if (editPhone.getText().toString().length() > 0 && editPwd.getText().toString().length() > 0 && editCode.getText().toString().length() > 0) {
            registerBt.setEnabled(true);
        } else {
            registerBt.setEnabled(false);
        }
    }

    @OnClick({R.id.tv_submit, R.id.btn_getCode, R.id.tv_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getCode://获取验证码
                String phone = editPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                } else if (!_Strings.isMobilePhone(phone)) {
                    showToast("请输入正确手机号");
                    return;
                }

                //请求验证码
                sendCodeData._loadData(phone, 1);

                break;

            case R.id.tv_submit://注册
                // Re-validates the phone number, because the enabled button only proves that the
                // field is not empty.
                phone = editPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空");
                    return;
                } else if (!_Strings.isMobilePhone(phone)) {
                    showToast("请输入正确手机号");
                    return;
                }

                String code = editCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                String password = editPwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // Inclusive range: a 5-character password is rejected, 6 and 20 characters pass,
                // and 21 is rejected.
                if (password.length() < 6 || password.length() > 20) {
                    showToast("请输入6-20位密码");
                    return;
                }
                //注册
                registerData._loadData(phone, password, code);
                break;

            case R.id.tv_protocol://协议
                // Opens the agreement page in WebViewActivity, passing the URL and the page title
                // as extras.
                startActivity(new Intent(v.getContext(), WebViewActivity.class)
                        .putExtra("extra_id", "http://m.brand-b.example/article/33.html")
                        .putExtra("extra_String", "商城协议"));

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update the button after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
