/*
 * Shows the payment-failure screen and routes clicks on its back control, pay-again button and
 * contact entry through one handler, where back and pay-again both close the screen.
 */
package com.business.android.westportshopping.activity;

import android.os.Bundle;
import android.view.View;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.app.BaseActivity;

public class PayFailedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.payfaild_layout);
        // Listeners can only be attached after setContentLayout has inflated the layout that holds
        // these views.
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.payfailed_aginPay).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.payfailed_Notescontact).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back and pay-again share one branch by falling through, so pay-again works only by
            // returning to the previous screen.
            case R.id.back:
            case R.id.payfailed_aginPay:
                finish();
                break;
            case R.id.payfailed_Notescontact:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
