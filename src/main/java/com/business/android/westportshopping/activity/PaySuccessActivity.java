/*
 * Shows the payment-success screen, takes the order id from the launching intent and runs a
 * countdown that updates a label each second, then opens the order-detail screen for that id and
 * closes itself. Tapping see-order makes the same jump at once, and back just closes the screen;
 * both cancel the timer first so it cannot also fire the jump. onDestroy cancels it again to cover
 * any other way the screen ends.
 */
package com.business.android.westportshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    TextView tv;
    CountDownTimer cd;
    String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.paysuccess_layout);
        init();
    }

    private void init(){
        findViewById(R.id.paysuccess_seeOrder).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The id is forwarded to the order-detail screen unchanged, even if the extra was absent.
        order_id = getIntent().getStringExtra("order_id");
        tv = (TextView) findViewById(R.id.paySuccess_autoskip);

        // Runs 6000 ms with 1000 ms ticks; the label shows whole seconds, so 4999 ms left displays
        // 4 because integer division truncates.
        cd = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv.setText("页面将" + (millisUntilFinished/1000) + "秒后自动跳转");
            }

            @Override
            public void onFinish() {
                Intent i = new Intent(PaySuccessActivity.this, OrderdetailActivity.class);
                i.putExtra("order_id",order_id);
                startActivity(i);
                finish();
            }
        };
        cd.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.paysuccess_seeOrder:
                cd.cancel();
                Intent i = new Intent(this, OrderdetailActivity.class);
                i.putExtra("order_id",order_id);
                startActivity(i);
                finish();
                break;
            case R.id.back:
                cd.cancel();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // cd is null only if init never ran.
        if(cd !=null){
            cd.cancel();
        }
        super.onDestroy();
    }
}
