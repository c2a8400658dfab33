/*
 * Starts password recovery by checking a phone number with an SMS code. Get-code sends a captcha
 * request for a non-empty number and, when that completes, starts a 60-second countdown that locks
 * the button. Submit sends the phone and code to the verify request. Verify's completion opens
 * ResetPwdActivity with a request parameter under extra_id, and a RESULT_OK from that screen
 * finishes this one too. The next button is enabled only while both fields hold text, and a
 * separate link opens online service.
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
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.btn_submit)
    Button nextBt;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code) EditText editCode;
    @BindView(R.id.btn_getCode)
    Button getCodeBtn;
    LoadData<Void> sendCodeData;

    LoadData<Void> verifyData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_pwd);
        ButterKnife.bind(this);
        sendCodeData = new LoadData<>(LoadData.Api.Captcha ,this);
        sendCodeData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast(result.getMessage());
                // A timer that is still running is left alone, so repeated sends do not restart
                // the countdown.
                if(timer==null){
                    // Counts down 60000 ms in 1000 ms steps; with 42000 ms left the button shows
                    // 42s.
                    timer = new CountDownTimer(60*1000,1000) {
                        @Override
                        public void onTick(long l) {
                            getCodeBtn.setText(l/1000+"s");

                        }

                        @Override
                        public void onFinish() {
                            getCodeBtn.setText("获取验证码");
                            getCodeBtn.setEnabled(true);
                            timer = null;
                        }
                    };
                    getCodeBtn.setEnabled(false);
                    timer.start();
                }
            }
        });
        verifyData = new LoadData<>(LoadData.Api.VerifyCode ,this);
        verifyData._setOnLoadingListener(new SimpleLoadListener<Void>(){
            @Override
            public void onLoadComplete(LoadData.Api tag, HttpRequest<Object> request, HttpResult<Void> result) {
                // The first entry of the request's lastObjectsParams is turned into a string for
                // extra_id; the verify call below passes the phone as its first argument.
                startActivityForResult(new Intent(FindPwdActivity.this,ResetPwdActivity.class).putExtra("extra_id",String.valueOf(request.lastObjectsParams[0])),REQUEST_ID);
            }
        });
    }
    @OnTextChanged({R.id.edit_phone,R.id.edit_code})
    void onTextChanged(){
        if(editPhone.getText().toString().length()>0 && editCode.getText().toString().length()>0)
            nextBt.setEnabled(true);
        else
            nextBt.setEnabled(false);
    }
    CountDownTimer timer;
    final int REQUEST_ID = 0x1c4;

    @OnClick({R.id.btn_getCode,R.id.btn_submit,R.id.tv_service})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_getCode:
                String phone = editPhone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showToast("请输入手机号");
                    return;
                }
                // Only emptiness is checked here. The number and the constant 2 are passed as
                // request arguments, the same constant the verify call sends.
                sendCodeData._loadData(phone,2);
                break;
            case R.id.btn_submit:
                phone = editPhone.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showToast("请输入手机号");
                    return;
                }
               String  code = editCode.getText().toString();
                if(TextUtils.isEmpty(code)){
                    showToast("请输入验证码");
                    return;
                }
                verifyData._loadData(phone,code,2);
                break;
            case R.id.tv_service:
                startActivity(new Intent(v.getContext(),OnLineServiceActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button once the screen is gone.
        if(timer!=null)
            timer.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closing this screen as well takes the user back past it once the reset screen reports
        // success.
        if(requestCode ==REQUEST_ID && resultCode==RESULT_OK){
            finish();
        }
    }
}
