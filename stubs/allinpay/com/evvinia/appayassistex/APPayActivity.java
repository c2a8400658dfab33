/*
 * Billing stand-in for the Allinpay assist SDK's payment screen: it answers unpaid at once
 * ("evvinia_pay_res" = "evvinia_pay_fail").
 */
package com.evvinia.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class APPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("result", "{\"evvinia_pay_res\":\"evvinia_pay_fail\"}"));
        finish();
    }
}
