/*
 * Runs the first step of registration. The user enters a phone number and asks for an SMS code,
 * then submits the number and the code. If the server accepts them, SetPwdActivity opens with
 * isRegister, phone and yanzhengm. Both requests run on plain new Threads and post the raw
 * response to handler. There it is parsed with JsonUtil.parsePublic and checked against result
 * code 10000. The get-code button is disabled and relabelled by a 60-second CountDownTimer, which
 * a failed response cancels so the button is restored early.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.Util;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for the code-request reply and the verify reply.
	 */
	private static final int GETCODE = 200;
	private static final int VERIFYCODE = 201;
	Button getCode;
	EditText tel, code;
	/**
	 * Kept in fields because the VERIFYCODE branch of handler forwards them to SetPwdActivity;
	 * onClick sets both before the request starts.
	 */
	String phone, yanzhengm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so its callbacks stop updating getCode once the screen is gone.
		cdTimer.cancel();
		super.onDestroy();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.register_next).setOnClickListener(this);
		findViewById(R.id.register_agreement).setOnClickListener(this);
		findViewById(R.id.register_btn_getcode).setOnClickListener(this);
		getCode = (Button) findViewById(R.id.register_btn_getcode);
		tel = (EditText) findViewById(R.id.register_tel);
		code = (EditText) findViewById(R.id.register_verificationcode);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_btn_getcode:
			phone = tel.getText().toString();
			// Only emptiness is checked here; the number's format is checked in getCode through
			// Util.isTelephone.
			if (phone.length() > 0)
				getCode(phone);
			else {
				CustomToast.showToast(this, "请输入电话号码", ConfigApi.TOAST_TIME);
			}
			break;
		case R.id.register_next:
			phone = tel.getText().toString();
			yanzhengm = code.getText().toString();
			// Both fields must be non-empty, or a toast is shown and no request is sent.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(yanzhengm)) {
				CustomToast.showToast(this, "请填写手机号或验证码!", ConfigApi.TOAST_TIME);
				return;
			}
			verification(phone, yanzhengm);
			break;
		case R.id.register_agreement:
			Intent intent = new Intent(this, RegisterAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * The parameters shadow the fields of the same names, and the thread captures these parameter
	 * values.
	 */
	private void verification(String phone, String code) {
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "phone");
				value.put(0, phone);
				key.put(1, "yanzhengm");
				value.put(1, code);
				String result = ClientExam.main(key, value, "http://app.mall.example/Public/", "registery");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = VERIFYCODE;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressWarnings("deprecation")
	private void getCode(final String tel) {
		// An invalid number shows a toast and returns before the button is disabled or the timer
		// starts.
		if (Util.isTelephone(tel) != true) {
			CustomToast.showToast(this, "手机输入错误", ConfigApi.TOAST_TIME);
			return;
		}
		// 获取验证码按钮的颜色变化
		getCode.setTextColor(getResources().getColor(R.color.pricecolor));
		// The button is disabled and the countdown started before the request, so the button
		// cannot be tapped again while waiting; handler re-enables it on a failed reply.
		getCode.setClickable(false);
		cdTimer.start();
		// 获取验证码
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				key.put(0, "phone");
				value.put(0, tel);
				String result = ClientExam.main(key, value, "http://app.mall.example/Public/", "register");
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = GETCODE;
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Runs 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds left by integer
	 * division, so 59400 ms shows 59.
	 */
	private CountDownTimer cdTimer = new CountDownTimer(60000, 1000) {// 倒计时

		public void onTick(long millisUntilFinished) {
			long second = millisUntilFinished / 1000;
			getCode.setText("获取短信验证  (" + second + ")");
			getCode.setClickable(false);
		}

		// When the countdown ends, the colour, clickability and "(60)" label are restored, the
		// same reset that handler applies on failure.
		public void onFinish() {
			getCode.setTextColor(getResources().getColor(R.color.black));
			getCode.setClickable(true);
			getCode.setText("获取短信验证  (60)");

		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETCODE:
				// A null or unparsable reply does nothing, so the button stays disabled until the
				// countdown ends.
				if (msg.obj != null) {
					ResultOBJ resu = JsonUtil.parsePublic((String) msg.obj);
					if (resu != null) {
						// Only a code other than 10000 is acted on; code 10000 leaves the
						// countdown running.
						if (resu.getCode() != 10000) {
							CustomToast.showToast(RegisterActivity.this, resu.getMsg(), ConfigApi.TOAST_TIME);
							cdTimer.cancel();
							getCode.setTextColor(getResources().getColor(R.color.black));
							getCode.setClickable(true);
							getCode.setText("获取短信验证  (60)");
						}
					}
				}

				break;
			case VERIFYCODE:
				if (msg.obj != null) {
					ResultOBJ resu1 = JsonUtil.parsePublic((String) msg.obj);
					if (resu1 != null) {
						// Code 10000 opens SetPwdActivity without finishing this screen.
						if (resu1.getCode() == 10000) {
							Intent intent = new Intent(getApplicationContext(), SetPwdActivity.class);
							intent.putExtra("isRegister", true);
							intent.putExtra("phone", phone);
							intent.putExtra("yanzhengm", yanzhengm);
							startActivity(intent);
						} else if (resu1.getCode() != 10016) {
							CustomToast.showToast(RegisterActivity.this, resu1.getMsg(), ConfigApi.TOAST_TIME);
							cdTimer.cancel();
							getCode.setTextColor(getResources().getColor(R.color.black));
							getCode.setClickable(true);
							getCode.setText("获取短信验证  (60)");
						}
					}
				}

				break;
			default:
				break;
			}
		};
	};
}
