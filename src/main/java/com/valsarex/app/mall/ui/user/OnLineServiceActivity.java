/*
 * Shows the customer-service screen; the title bar's left item closes it, and a tap on the hotline
 * view opens the dialer with a number fixed in code.
 */
package com.valsarex.app.mall.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.zhusx.core.utils._Intents;

/**
 * Customer service: the service hours and the hotline, which a tap dials.
 */
public class OnLineServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_service);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("在线客服");
        findViewById(R.id.tv_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from this constant, not from the text shown in the layout, so
                // the two must be kept in step by hand.
                _Intents.dialPhone(v.getContext(), "4000000000");
            }
        });
    }
}
