/*
 * Binds a phone number to the account in two network steps, with a countdown that limits how often
 * a code can be resent. Tapping get-code checks that the number is non-empty and a valid mobile
 * number, then sends a captcha request; when that completes, a 60-second timer locks the button.
 * Tapping submit also needs a code and calls the verify request. Verify's completion starts the
 * bind request with the phone field, and the bind completion returns RESULT_OK and closes the
 * screen. The phone field is shared by the click handler and the verify callback, so it holds the
 * number read at the latest click.
 */
package com.valsarex.app.mall.ui.user;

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

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Strings;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;

    @BindView(R.id.edit_code)
    EditText editCode;

    @BindView(R.id.btn_getCode)
    Button getCodeBtn;

    /**
     * Non-null only while a countdown runs. Creating it, onFinish and onDestroy all keep that
     * rule, so a second send during the countdown does not start another timer.
     */
    CountDownTimer timer;

    LoadData<Void> sendCodeData;
    LoadData<Void> verfiyData;
    LoadData<Void> bindData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bind_phone);
        ButterKnife.bind(this);

        sendCodeData = new LoadData<>(LoadData.Api.Captcha ,this);
        sendCodeData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast(result.getMessage());
                if(timer==null){
                    // Counts down 60000 ms in 1000 ms steps; with 59000 ms left the button reads
                    // 59s.
                    timer = new CountDownTimer(60*1000,1000) {
                        @Override
                        public void onTick(long l) {
                            getCodeBtn.setText(l/1000+"s");

                        }

                        @Override
                        public void onFinish() {
                            getCodeBtn.setText("获取验证码");
                            getCodeBtn.setEnabled(true);
                            // Clearing the reference lets the next completed send create a fresh
                            // timer.
                            timer = null;
                        }
                    };
                    getCodeBtn.setEnabled(false);
                    timer.start();
                }
            }
        });
        verfiyData = new LoadData<>(LoadData.Api.VerifyCode ,this);
        verfiyData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<Void> result) {
                // Uses the phone stored by the submit click, so binding only starts after the
                // verify request for that number has completed.
                bindData._loadData(phone);
            }
        });
        bindData = new LoadData<>(LoadData.Api.bindPhone ,this);
        bindData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast(result.getMessage());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    String phone;

    @OnClick({R.id.btn_getCode,R.id.btn_submit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_getCode:
                phone = editPhone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showToast("手机号不能为空");
                    return;
                }
                if(!_Strings.isMobilePhone(phone)){
                    showToast("请输入正确手机号");
                    return;
                }
                 // Passes the number and the constant 3 as request arguments; the verify request
                 // below sends the same constant.
                 sendCodeData._loadData(phone,3);
                break;
            case R.id.btn_submit:
                phone = editPhone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showToast("手机号不能为空");
                    return;
                }
                if(!_Strings.isMobilePhone(phone)){
                    showToast("请输入正确手机号");
                    return;
                }
                String code = editCode.getText().toString();
                if(TextUtils.isEmpty(code)){
                    showToast("请输入验证码");
                    return;
                }
                verfiyData._loadData(phone,code,3);
                break;
        }
    }
}
