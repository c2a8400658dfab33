/*
 * Collects a new password twice, validates it, and sends it to the server on a background thread
 * for one of three flows chosen by intent extras: registration, password reset, or a logged-in
 * password change. nextStep reads the "isRegister" and "isChange" booleans, runs passPWD, stores
 * the accepted value in the pwd field and starts the matching request method. Each request thread
 * posts the raw response string to the handler with a what-code naming its flow. The handler
 * parses it on the UI thread and opens a completion screen on code 10000, or toasts the server
 * message otherwise.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.CheckStr;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener {
    EditText setPwd_1, setPwd_2;

    /**
     * What-codes that tag each response message; the three values must stay distinct because
     * handleMessage routes on them alone.
     */
    private static final int REGISTER = 0x300;
    /**
     * Created while the activity is constructed, so it is bound to the UI thread. handleMessage
     * can therefore start activities and show toasts for responses produced on worker threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER:
                    // Two cases get no feedback and leave the user on this screen: a null obj,
                    // meaning ClientExam returned no string, and a response that parsePublic
                    // cannot turn into a ResultOBJ.
                    if (msg.obj != null) {
                        ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
                        if (result != null) {
                            // Only code 10000 counts as success; any other code shows the message
                            // text supplied by the server.
                            if (result.getCode() == 10000) {
                                Intent intent = new Intent(getApplicationContext(), RegisterCompleteActivity.class);
                                startActivity(intent);
                            } else {
                                CustomToast.showToast(SetPwdActivity.this, result.getMsg(), ConfigApi.TOAST_TIME);
                            }
                        }
                    }
                    break;
                // Reset and change lead to the same completion screen; they differ only in which
                // request produced the message.
                case RESETPWD:
                    if (msg.obj != null) {
                        ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
                        if (result != null) {
                            if (result.getCode() == 10000) {
                                Intent intent = new Intent(getApplicationContext(), ModiryPWDCompleteActivity.class);
                                startActivity(intent);
                            } else {
                                CustomToast.showToast(SetPwdActivity.this, result.getMsg(), ConfigApi.TOAST_TIME);
                            }
                        }
                    }
                    break;
                case CHANGEPWD:
                    if (msg.obj != null) {
                        ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
                        if (result != null) {
                            if (result.getCode() == 10000) {
                                Intent intent = new Intent(getApplicationContext(), ModiryPWDCompleteActivity.class);
                                startActivity(intent);
                            } else {
                                CustomToast.showToast(SetPwdActivity.this, result.getMsg(), ConfigApi.TOAST_TIME);
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };
    private static final int RESETPWD = 0x301;
    private static final int CHANGEPWD = 0x302;
    /**
     * Accepted password, assigned in nextStep before a request thread starts and read by that
     * thread.
     */
    String pwd;
    /**
     * Both come from the launching intent in init and are sent only by register and resetPwd;
     * changePwd uses session values instead.
     */
    String phone;
    String yanzhengm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.setpwd_layout);
        init();
    }

    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setPWD_next).setOnClickListener(this);
        setPwd_1 = (EditText) findViewById(R.id.setPwd_1);
        setPwd_2 = (EditText) findViewById(R.id.setPwd_2);
        // One watcher serves both fields, so the length warning fires for either of them.
        setPwd_1.addTextChangedListener(watcher);
        setPwd_2.addTextChangedListener(watcher);
        Intent data = getIntent();
        phone = data.getStringExtra("phone");
        yanzhengm = data.getStringExtra("yanzhengm");
        // Pressing Enter in the confirm field submits the same way the Next button does.
        setPwd_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER and 0 is ACTION_DOWN, so a press submits once
                // rather than on both down and up; returning false leaves the key for the field to
                // handle as well.
                if (keyCode == 66 && event.getAction() == 0) {
                    nextStep();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setPWD_next:
                nextStep();
                break;
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // The flags are re-read from the intent on each attempt and default to false when absent.
        // With neither flag set, the request is a reset.
        boolean isRegister = getIntent().getBooleanExtra("isRegister", false);
        String pwd1 = setPwd_1.getText().toString();
        String pwd2 = setPwd_2.getText().toString();
        if (isRegister) {
            if (passPWD(pwd1, pwd2)) {
                // pwd is set before the thread starts so the worker reads the validated value.
                pwd = pwd1;
                register();
            }
        } else {
            boolean isChange = getIntent().getBooleanExtra("isChange", false);

            if (passPWD(pwd1, pwd2)) {
                pwd = pwd1;
                if (isChange) {
                    changePwd();
                } else {
                    resetPwd();
                }
            }
        }
    }

    /**
     * 修改密码
     */
    private void changePwd() {
        new Thread() {
            @Override
            public void run() {
                // ClientExam.main takes parallel SparseArrays: each key at an index pairs with the
                // value at the same index.
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "uid");
                // Identifies the user by the session fields in MyApplication rather than by phone
                // and code, so it relies on a prior login having filled them.
                value.put(0, MyApplication.uid);
                key.put(1, "rcodecookies");
                value.put(1, MyApplication.rcodecookies);
                key.put(2, "useridcookies");
                value.put(2, MyApplication.useridcookies);
                key.put(3, "password");
                value.put(3, pwd);
                String s = ClientExam.main(key, value, "http://app.shopping.example/User/", "SetPassword");
                // obtainMessage takes a pooled Message; sending it from this thread queues it for
                // handleMessage on the UI thread.
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = CHANGEPWD;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "phone");
                value.put(0, phone);
                key.put(1, "yanzhengm");
                value.put(1, yanzhengm);
                // The password parameter is named "paswrd" for this endpoint, while changePwd
                // sends "password".
                key.put(2, "paswrd");
                value.put(2, pwd);
                String s = ClientExam.main(key, value, "http://app.shopping.example/Public/", "getpassword");
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = RESETPWD;
                handler.sendMessage(msg);
            }
        }.start();

    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Triggers once the text reaches 12 characters or more, on every later change, for
            // example on typing the 12th character. It only warns and does not trim the input.
            if (s.length() > 11) {
                CustomToast.showToast(SetPwdActivity.this, "最大长度为12位！", ConfigApi.TOAST_TIME);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 检查密码是否合法
     */
    private boolean passPWD(String pwd1, String pwd2) {
        boolean b = false;

        // Checks run in order and stop at the first failure. "Empty" is reported only when both
        // fields are empty. If just one is empty, the two differ, so the mismatch branch handles
        // it and clears both fields.
        if (pwd1.equals("") && pwd2.equals("")) {
            CustomToast.showToast(SetPwdActivity.this, "密码不能为空", ConfigApi.TOAST_TIME);
        } else if (!pwd1.equals(pwd2)) {
            CustomToast.showToast(SetPwdActivity.this, "密码不一致,请重新输入", ConfigApi.TOAST_TIME);
            setPwd_1.setText("");
            setPwd_2.setText("");
        } else if (pwd1.length() < 6) {
            CustomToast.showToast(SetPwdActivity.this, "密码长度不能低于6位", ConfigApi.TOAST_TIME);
        } else if (!CheckStr.isPassword(pwd1)) {
            CustomToast.showToast(SetPwdActivity.this, "密码只能包含字母、数字和下划线", ConfigApi.TOAST_TIME);
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 注册
     */
    private void register() {
        // Same request shape as resetPwd, but sent to the "registers" method and tagged with the
        // REGISTER what-code.
        new Thread() {
            @Override
            public void run() {
                SparseArray<String> key = new SparseArray<String>();
                SparseArray<String> value = new SparseArray<String>();
                key.put(0, "phone");
                value.put(0, phone);
                key.put(1, "yanzhengm");
                value.put(1, yanzhengm);
                key.put(2, "paswrd");
                value.put(2, pwd);
                String s = ClientExam.main(key, value, "http://app.shopping.example/Public/", "registers");
                Message msg = handler.obtainMessage();
                msg.obj = s;
                msg.what = REGISTER;
                handler.sendMessage(msg);
            }
        }.start();
    }
}
