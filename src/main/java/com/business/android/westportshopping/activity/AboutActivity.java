/*
 * Shows the app's name followed by its installed version name, and closes itself when the back
 * button is tapped.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.wp_about);
		findViewById(R.id.back).setOnClickListener(this);
		// The version starts empty, so if the package lookup throws, the label shows only the app
		// name and a trailing space.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.wp_about_version)).setText(getString(R.string.app_name) + " " + version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
