/*
 * Shows the page at ConfigApi.HTML5_URL plus the registration path, passed through Util.getNewH5,
 * in a WebView, with a back control that closes the screen.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.util.Util;

public class RegisterAgreementActivity extends BaseActivity implements View.OnClickListener {

	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.register_agreement_layout);
		init();
		initData();
	}

	private void initData() {
		// Relies on init having run first, so web is already set when loadUrl is called.
		web.loadUrl(Util.getNewH5(ConfigApi.HTML5_URL + "Public/registration.html"));
	}

	private void init() {
		web = (WebView) findViewById(R.id.webview);
		findViewById(R.id.back).setOnClickListener(this);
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
