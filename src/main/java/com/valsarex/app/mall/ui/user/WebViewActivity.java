package com.valsarex.app.mall.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;

/**
 * In-app browser: the page "extra_id" under the title "extra_String"; when "extra_boolean" is set
 * the right button shares the page (its "imgUrl" and "content").
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_webview);
        final String title = getIntent().getStringExtra(_EXTRA_String);
        final String url = getIntent().getStringExtra(_EXTRA_String_ID);
        ((TextView) findViewById(R.id.tv_title_bar)).setText(title);
        findViewById(R.id.tv_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView shareTv = (TextView) findViewById(R.id.tv_title_bar_right);
        if (getIntent().getBooleanExtra(_EXTRA_Boolean, false)) {
            shareTv.setText("分享");
            shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(title, url, getIntent().getStringExtra("content"), getIntent().getStringExtra("imgUrl"));
                }
            });
        }
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
