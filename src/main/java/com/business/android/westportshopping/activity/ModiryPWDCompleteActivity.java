/*
 * Shown after a password change: it marks the user logged out, then counts down and opens the
 * login screen with "my" set to true. The back button cancels the countdown and closes the screen.
 * The login button cancels it and opens the login screen straight away.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.app.MyApplication;

/**
 * 密码修改完成页
 */
public class ModiryPWDCompleteActivity extends BaseActivity implements View.OnClickListener {

	TextView tv;
	CountDownTimer cd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.islogin=false;
		setContentLayout(R.layout.modify_complete_layout);
		init();
	}

	private void init() {
		tv=(TextView) findViewById(R.id.modiry_cp_autoskip);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.modiry_cp_gologin).setOnClickListener(this);
		// Runs 6000 ms with ticks every 1000 ms; each tick shows the remaining whole seconds, so
		// 5999 ms displays 5.
		cd=new CountDownTimer(6000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				tv.setText("页面将"+(millisUntilFinished/1000)+"秒后自动跳转");				
			}
			
			@Override
			public void onFinish() {
				Intent i=new Intent(ModiryPWDCompleteActivity.this,LoginActivity.class);
				i.putExtra("my", true);
				startActivity(i);
				finish();
			}
		};
		cd.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			cd.cancel();
			finish();
			break;
		case R.id.modiry_cp_gologin:
			cd.cancel();
			Intent i=new Intent(ModiryPWDCompleteActivity.this,LoginActivity.class);
			i.putExtra("my", true);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling here keeps onFinish from opening the login screen after this screen has been
		// destroyed.
		if(cd!=null){
			cd.cancel();
		}
		super.onDestroy();
	}
	
}
