package com.valsarex.app.mall.ui.user;

import android.net.Uri;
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
 * the right button shares the page (its "imgUrl" and "content"). Opened for result (an H5 payment), it
 * returns RESULT_OK once a page whose path holds "success" (the payment's success page) has loaded.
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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Opened for a payment (PayActivity, for result): the gateway's success page means paid.
                if (getCallingActivity() != null && pageUrl != null && Uri.parse(pageUrl).getPath() != null
                        && Uri.parse(pageUrl).getPath().contains("success")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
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
