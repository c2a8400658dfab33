/*
 * Shows a five-second countdown, then opens LoginActivity and finishes itself; the go-login
 * control skips the wait.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;

public class RegisterCompleteActivity extends BaseActivity implements View.OnClickListener {

	TextView tv;
	CountDownTimer cd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_complete_layout);
		init();
	}

	private void init() {
		tv = (TextView) findViewById(R.id.register_cp_autoskip);
		findViewById(R.id.register_cp_gologin).setOnClickListener(this);

		// Runs 5000 ms with 1000 ms ticks; the label shows millis/1000, so 4999 ms shows 4.
		cd = new CountDownTimer(5000, 1000) {
			public void onTick(long millisUntilFinished) {
				tv.setText("页面将" + millisUntilFinished / 1000 + "秒后自动跳转");
			}

			// Finishing after the start keeps this screen off the back stack once login opens.
			public void onFinish() {
				startActivity(new Intent(RegisterCompleteActivity.this, LoginActivity.class));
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
		case R.id.register_cp_gologin:
			// Cancelling first stops onFinish from opening LoginActivity a second time; this path
			// does not finish the screen.
			cd.cancel();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a pending onFinish from opening login after the screen is
		// destroyed.
		if (cd != null) {
			cd.cancel();
		}
	}
}
