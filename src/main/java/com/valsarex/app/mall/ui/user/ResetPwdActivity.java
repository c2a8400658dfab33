/*
 * Takes a new password twice for the phone number passed in the id extra and sends both to the
 * reset API. On tap, the length is checked first and then the match between the two entries. A
 * request is made only when both pass, and only its successful completion sets RESULT_OK and
 * closes the screen.
 */
package com.valsarex.app.mall.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

/**
 * Second step of a password reset: a new password, typed twice, for the phone "extra_id";
 * RESULT_OK once the server has taken it.
 */
public class ResetPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_reset_pwd);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("重置密码");
        findViewById(R.id.tv_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The phone number comes from the caller and is sent unchanged with the new password.
        final String mobile = getIntent().getStringExtra(_EXTRA_String_ID);
        final EditText pwdEdit = (EditText) findViewById(R.id.edit_pwd);
        final EditText confirmEdit = (EditText) findViewById(R.id.mall_edit_pwd_confirm);
        final LoadData<Void> resetData = new LoadData<>(LoadData.Api.ResetPwd, this);
        resetData._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast("密码已重置");
                // The caller learns of the reset only through RESULT_OK; closing by the back item
                // returns no OK result.
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = pwdEdit.getText().toString();
                // Length counts characters without trimming, so "12345" is refused while "123456"
                // or six spaces pass.
                if (pwd.length() < 6) {
                    showToast("密码至少6位");
                } else if (!pwd.equals(confirmEdit.getText().toString())) {
                    showToast("两次输入的密码不一致");
                } else {
                    resetData._loadData(mobile, pwd);
                }
            }
        });
    }
}
