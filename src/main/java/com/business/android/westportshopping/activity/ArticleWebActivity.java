package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;
import com.business.android.westportshopping.object.FindInfo;

/**
 * 发现文章: shows the article of the Discover feed given as JSON in the extra "url": its title, and its
 * page in the web view.
 */
public class ArticleWebActivity extends BaseActivity implements View.OnClickListener {
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.wp_article_web);
		findViewById(R.id.back).setOnClickListener(this);
		web = (WebView) findViewById(R.id.webview);
		web.setWebViewClient(new WebViewClient());
		FindInfo info = JSON.parseObject(getIntent().getStringExtra("url"), FindInfo.class);
		if (info != null) {
			((TextView) findViewById(R.id.H5_title)).setText(info.getTitle());
			web.loadUrl(info.getUrl());
		}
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
