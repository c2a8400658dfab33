/*
 * Shows a payment failure for the order passed in "extra_id" and offers two ways on: pay again or
 * view the order. Both buttons forward the same order number and finish this screen.
 */
package com.valsarex.app.mall.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.ui.user.OrderDetailActivity;

public class PayFailActivity extends BaseActivity {


    /**
     * Order number read once in onCreate and reused by both buttons.
     */
    String orderSn;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_fail);
        ButterKnife.bind(this);
        orderSn = getIntent().getStringExtra("extra_id");
    }


    @OnClick({ R.id.tv_repay, R.id.tv_look_order })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_repay:
                // Opens a fresh PayActivity for the same order. finish means back will not return
                // to this failure screen.
                startActivity(new Intent(view.getContext(), PayActivity.class).putExtra("extra_id", orderSn));
                finish();
                break;
            case R.id.tv_look_order:
                // Passes the order number under the same "extra_id" key used to open this screen.
                startActivity(new Intent(view.getContext(), OrderDetailActivity.class).putExtra("extra_id", orderSn));
                finish();
                break;
        }

    }
}
