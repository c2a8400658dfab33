package com.business.android.westportshopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.business.android.westportshopping.R;

/**
 * 说明: why the receiver's real name and ID number are asked for, in a dialog.
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp_dialog);
		findViewById(R.id.wp_dialog_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
