/*
 * Billing stand-in for the Allinpay assist SDK (not served on Maven Central; payments are not
 * rebuilt). startPay opens APPayActivity, which answers unpaid under request code 1356.
 */
package com.evvinia.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {

    public static final int REQUEST_CODE = 1356;

    public static void startPay(Activity activity, String payData, String mode) {
        activity.startActivityForResult(new Intent(activity, APPayActivity.class)
                .putExtra("pay_data", payData).putExtra("mode", mode), REQUEST_CODE);
    }
}
