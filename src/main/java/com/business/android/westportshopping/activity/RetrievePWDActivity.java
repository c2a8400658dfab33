/*
 * Lets a user request an SMS verification code for a phone number and then submit that code to
 * continue resetting the password. Input is checked locally, each request runs on its own
 * background thread, and the raw response string comes back to the UI thread through the Handler,
 * tagged GETCODE or VERIFYCODE. Requesting a code disables the button and starts a 60-second
 * countdown, which the Handler undoes if the server does not answer 10000. A successful
 * verification opens SetPwdActivity with the phone and code that onClick stored in fields just
 * before the request.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

public class RetrievePWDActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Doubles as the countdown display, and setting it unclickable is what blocks repeat requests
	 * while the timer runs.
	 */
	Button getCode;
	EditText code, tel;
	private static final int GETCODE = 200;// 获取验证码
	private static final int VERIFYCODE = 201;// 验证验证码

	/**
	 * Overwritten on every click and read later on the UI thread by the handler to fill the
	 * SetPwdActivity extras.
	 */
	String phone;
	String yanzhengm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.retrievepassword_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so onTick and onFinish no longer update the button after the screen
		// is gone.
		cdTimer.cancel();
		super.onDestroy();
	}

	private void init() {
		this.tel = (EditText) findViewById(R.id.retrievePwd_tel);// 电话号码
		this.code = (EditText) findViewById(R.id.retrievePwd_verificationcode);// 验证码
		this.getCode = (Button) findViewById(R.id.retrievePwd_btn_getcode);// 获取验证码按钮
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.retrievePwd_next).setOnClickListener(this);
		findViewById(R.id.retrievePwd_btn_getcode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.retrievePwd_btn_getcode:// 获取验证码
			phone = tel.getText().toString();
			getCode(phone);
			break;

		case R.id.retrievePwd_next:// 下一步
			phone = tel.getText().toString();
			yanzhengm = code.getText().toString();
			verification(phone, yanzhengm);
			break;

		default:
			break;
		}
	}

	/**
	 * 验证并跳转
	 * 
	 * @param phone
	 * @param code
	 */
	private void verification(final String phone, final String code) {
		// Checks run in order and the first failure only shows a toast; for example "12345" is
		// non-empty but has length 5, so it shows the 11-digit message and nothing is sent.
		if (phone.equals("")) {
			CustomToast.showToast(this, "请输入电话号码", ConfigApi.TOAST_TIME);
		} else if (phone.length() != 11) {
			CustomToast.showToast(this, "电话号码为11位", ConfigApi.TOAST_TIME);
		} else if (!Util.isTelephone(phone)) {// 判断是否是正确的手机号
			CustomToast.showToast(this, "手机号输入错误", ConfigApi.TOAST_TIME);
		} else if (code.equals("")) {
			CustomToast.showToast(this, "请输入验证码", ConfigApi.TOAST_TIME);
		} else {
			// The HTTP call runs off the UI thread, and its result reaches the UI only through the
			// handler message.
			new Thread() {
				public void run() {
					SparseArray<String> key = new SparseArray<String>();
					SparseArray<String> value = new SparseArray<String>();

					key.put(0, "phone");
					value.put(0, phone);
					key.put(1, "yanzhengm");
					value.put(1, code);
					String path = "https://app.shop.example/Public/";
					String method = "registery";
					// Keys and values are passed as parallel SparseArrays, so index 0 pairs
					// "phone" with the number and index 1 pairs "yanzhengm" with the code.
					String response = ClientExam.main(key, value, path, method);// 发送HTTP请求并得到响应数据

					Message msg = handler.obtainMessage();
					msg.obj = response;
					msg.what = VERIFYCODE;
					handler.sendMessage(msg);
				}

			}.start();
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param tel
	 */
	private void getCode(final String tel) {
		
		// Same phone checks as verification(), without the code check.
		if (tel.equals("")) {
			CustomToast.showToast(this, "请输入电话号码", ConfigApi.TOAST_TIME);
		} else if (tel.length() != 11) {
			CustomToast.showToast(this, "电话号码为11位", ConfigApi.TOAST_TIME);
		} else if (!Util.isTelephone(tel)) {// 判断是否是正确的手机号
			CustomToast.showToast(this, "手机号格式错误", ConfigApi.TOAST_TIME);
		} else {
			// The button is disabled and the countdown started before the request goes out, so the
			// countdown already shows while the response is pending.
			getCode.setTextColor(getResources().getColor(
					R.color.pricecolor));// 读秒时改变text颜色
			getCode.setClickable(false);
			cdTimer.start();

			getCode.setTextColor(getResources().getColor(
					R.color.pricecolor));// 读秒时改变text颜色
			getCode.setClickable(false);
			cdTimer.start();
			new Thread() {
				public void run() {
					SparseArray<String> key = new SparseArray<String>();
					SparseArray<String> value = new SparseArray<String>();

					key.put(0, "phone");
					value.put(0, tel);
					String path = "https://app.shop.example/Public/";
					String method = "getPwdRetrieve";
					String response = ClientExam.main(key, value, path, method);// 发送HTTP请求并得到响应数据

					Message msg = handler.obtainMessage();
					msg.obj = response;
					msg.what = GETCODE;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * 60秒倒计时
	 */
	private CountDownTimer cdTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59500 ms left shows as 59.
			long l = millisUntilFinished / 1000;
			getCode.setText("获取短信验证(" + l + ")");
		}

		@Override
		public void onFinish() {
			// At the end of the 60 seconds the button is restored to black, clickable, with its
			// initial label.
			getCode.setTextColor(getResources().getColor(
					R.color.black));// 读秒结束后，text恢复黑色
			getCode.setClickable(true);
			getCode.setText("获取短信验证  (60)");
		}
	};

	/**
	 * 接收数据
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what tells which request this response answers; a null response changes nothing,
			// so the button keeps its current countdown state.
			switch (msg.what) {
			case GETCODE:// 获取验证码
				if (msg.obj != null) {
					ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
					if (result != null) {
						// For a code request only a non-10000 result acts: it shows the server
						// message and resets the button at once instead of waiting out the
						// countdown.
						if (result.getCode() != 10000) {
							CustomToast.showToast(RetrievePWDActivity.this,
									result.getMsg(), ConfigApi.TOAST_TIME);
							cdTimer.cancel();
							getCode.setTextColor(getResources().getColor(
									R.color.black));// 恢复text颜色
							getCode.setClickable(true);
							getCode.setText("获取短信验证  (60)");
						}
					}
				}
				break;
			case VERIFYCODE:// 下一步
				if (msg.obj != null) {
					ResultOBJ result = JsonUtil.parsePublic((String) msg.obj);
					if (result != null) {
						// 10000 opens SetPwdActivity with isRegister false; 10016 only shows the
						// message and leaves the countdown running; any other code shows the
						// message and resets the button.
						if (result.getCode() == 10000) {
							Intent intent = new Intent(getApplicationContext(),
									SetPwdActivity.class);
							intent.putExtra("isRegister", false);
							intent.putExtra("phone", phone);
							intent.putExtra("yanzhengm", yanzhengm);
							startActivity(intent);
						} else if(result.getCode() == 10016){
							CustomToast.showToast(RetrievePWDActivity.this,
									result.getMsg(), ConfigApi.TOAST_TIME);
						} else {
							CustomToast.showToast(RetrievePWDActivity.this,
									result.getMsg(), ConfigApi.TOAST_TIME);
							cdTimer.cancel();
							getCode.setTextColor(getResources().getColor(
									R.color.black));// 恢复text颜色
							getCode.setClickable(true);
							getCode.setText("获取短信验证  (60)");
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};

}
