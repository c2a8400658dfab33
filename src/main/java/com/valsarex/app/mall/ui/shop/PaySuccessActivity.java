/*
 * Shows a payment success screen with two exits: the home screen or the order's detail view. Each
 * exit finishes this screen, so back does not return to it.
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
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.user.OrderDetailActivity;

public class PaySuccessActivity extends BaseActivity {

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
    }


    @OnClick({ R.id.tv_go_home, R.id.tv_look_order })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_home:
                // Home opens MainActivity with no extras.
                startActivity(new Intent(view.getContext(), MainActivity.class));
                finish();
                break;
            case R.id.tv_look_order:
                // Reads "extra_id" from the launching intent at click time rather than keeping it
                // in a field.
                startActivity(new Intent(view.getContext(), OrderDetailActivity.class)
                    .putExtra("extra_id", getIntent().getStringExtra("extra_id")));
                // Finishing here means back from the order detail skips this screen.
                finish();
                break;
        }
    }
}
