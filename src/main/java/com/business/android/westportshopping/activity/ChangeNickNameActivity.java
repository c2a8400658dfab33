/*
 * Lets the user type a nickname and returns it to the calling activity under "name" with
 * RESULT_OK. Empty input shows a toast instead and keeps the screen open.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.util.CustomToast;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity implements OnClickListener {

    EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.change_nickname_layout);
        name = (EditText) findViewById(R.id.nickname_edit);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.nickname_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Input is not trimmed, so a nickname made only of spaces passes the length check.
            case R.id.nickname_save:
                String nickname = name.getText().toString();
                if (nickname.length() > 0) {
                    Intent data = new Intent();
                    data.putExtra("name", nickname);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // Nothing is returned in this case, and the activity stays open for another
                    // try.
                    CustomToast.showToast(this, "请输入你的昵称！", ConfigApi.TOAST_TIME);
                }
                break;
        }
    }


}
