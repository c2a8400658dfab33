/*
 * Shows a phone-and-password login form and, once both fields are filled and the device is online,
 * sends the credentials from a worker thread through ClientExam.main. The raw JSON reply comes
 * back to the main-thread handler as a LOGIN message. On code 10000 the handler sets the JPush
 * alias, raises MyApplication.islogin, optionally reopens MainActivity on its fifth tab, saves
 * phone and password to the "ueraccount" preferences and finishes. Any other code shows the
 * server's solution text as a toast. initView must run before initData because initData writes
 * into the tel field.
 */
package com.business.android.westportshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;
import com.business.android.westportshopping.object.ResultOBJ;
import com.business.android.westportshopping.util.ClientExam;
import com.business.android.westportshopping.util.CustomToast;
import com.business.android.westportshopping.util.JsonUtil;
import com.business.android.westportshopping.util.MyDialog;
import com.business.android.westportshopping.util.NetUtils;

public class LoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	EditText tel;
	EditText pwd;
	Dialog loadDialog;
	
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	/**
	 * Tag set on the message in login() so handleMessage can pick out the login reply.
	 */
	private final int LOGIN=0x3111;

	/**
	 * Created during activity construction on the UI thread, so replies posted from the login
	 * thread are handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN:
				// The dialog is dismissed before the payload is checked, so it closes on every
				// reply; a null body or a null parse result ends silently with no toast.
				loadDialog.dismiss();
				if (null != msg.obj) {
					ResultOBJ resultOBJ = JsonUtil
							.parseLogin((String) msg.obj);
					if (null != resultOBJ) {
						// Only code 10000 counts as success; any other code leaves the form open
						// and shows getSolution().
						if (10000 == resultOBJ.getCode()) {
							// The push alias is the user's uid when it is non-empty, otherwise the
							// fixed alias "0".
							if(!MyApplication.uid.equals("")&&MyApplication.uid!=null){
								
								JPushInterface.setAlias(
										getApplicationContext(), MyApplication.uid, null);
							}else{
								JPushInterface.setAlias(
										getApplicationContext(), "0", null);
							}
							MyApplication.islogin = true;
							// MainActivity sets "my" when its fifth tab is tapped while logged
							// out; isLogin true with what 1 lets its onNewIntent select that tab.
							boolean my = getIntent().getBooleanExtra("my", false);

							if (my) {
								Intent intent = new Intent(new Intent(
										LoginActivity.this, MainActivity.class));
								intent.putExtra("isLogin", true);
								intent.putExtra("what", 1);
								startActivity(intent);
							}
							// The saved phone prefills the field next time through initData; the
							// password is stored as well but is never read back there.
							editor.putString("phone", tel.getText().toString());
							editor.putString("password", pwd.getText().toString());
							editor.commit();
							finish();

						} else {
							CustomToast.showToast(LoginActivity.this,
									resultOBJ.getSolution(),
									ConfigApi.TOAST_TIME);
						}
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login_layout);

		initView();
		// initData needs tel, which initView assigns.
		initData();
	}

	private void initData() {
		share = getSharedPreferences("ueraccount", MODE_PRIVATE);
		editor = share.edit();
		String phone = share.getString("phone","");
		tel.setText(phone);
		// Puts the cursor after the restored phone; with nothing saved the default is "" and the
		// selection is 0.
		tel.setSelection(phone.length());
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.login_go).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forgetpwd).setOnClickListener(this);
		
		tel = (EditText) findViewById(R.id.login_tel);
		pwd = (EditText) findViewById(R.id.login_pwd);
		
		// One dialog is built here and reused: login() shows it and the handler dismisses it.
		loadDialog=MyDialog.createLoadingDialog(this, "登录中,请稍后", true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login_go:
			final String phone = tel.getText().toString();
			final String password = pwd.getText().toString();
			// Connectivity is checked before field validation, so offline with empty fields gives
			// only the network toast.
			if (NetUtils.isConnectingToInternet(this)) {

				if (isPass(phone, password)) {

					login(phone, password);
				}
			} else {
				CustomToast.showToast(this, "当前网络不可用请检查你的网络!",
						ConfigApi.TOAST_TIME);
			}

			break;
		case R.id.login_register:
			// Register and forgot-password are gated on connectivity the same way as login.
			if (NetUtils.isConnectingToInternet(this)) {
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
			} else {
				CustomToast.showToast(this, "当前网络不可用请检查你的网络!",
						ConfigApi.TOAST_TIME);
			}
			break;
		case R.id.login_forgetpwd:
			if (NetUtils.isConnectingToInternet(this)) {
				Intent intent = new Intent(this, RetrievePWDActivity.class);
				startActivity(intent);
			} else {
				CustomToast.showToast(this, "当前网络不可用请检查你的网络!",
						ConfigApi.TOAST_TIME);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when both strings are non-empty; phone is checked first, so at most one
	 * toast appears, and whitespace-only input passes.
	 */
	private boolean isPass(String phone, String password) {
		boolean flag = false;

		if (phone.equals("")) {
			CustomToast.showToast(this, "请输入账号", ConfigApi.TOAST_TIME);
		} else if (password.equals("")) {
			CustomToast.showToast(this, "请输入密码", ConfigApi.TOAST_TIME);
		} else {
			flag = true;
		}
		return flag;
	}

	private void login(final String phone, final String password) {
		loadDialog.show();
		// The request blocks, so it runs off the UI thread and hands its result back through
		// handler.
		new Thread() {
			public void run() {
				SparseArray<String> key = new SparseArray<String>();
				SparseArray<String> value = new SparseArray<String>();
				// Parallel SparseArrays: the entry at each index in key names the form field for
				// the value at the same index.
				key.put(0, "username");
				value.put(0, phone);
				key.put(1, "paswrd");
				value.put(1, password);

				String json = ClientExam.main(key, value, "http://app.shop.example/Public/",
						"login");
				Message msg = handler.obtainMessage();
				msg.what = LOGIN;
				msg.obj = json;
				handler.sendMessage(msg);

			};
		}.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, MainActivity is started first unless the caller set isGoodsToLogin; the event
		// still goes on to super after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isGoodsToLogin = getIntent().getBooleanExtra(
					"isGoodsToLogin", false);
			if (!isGoodsToLogin) {
				Intent data = new Intent(this, MainActivity.class);
				startActivity(data);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
