package com.valsarex.app.mall.zxing;

import android.content.Intent;

/**
 * 扫一扫 of the mall: the westport scanner (camera frames decoded with zxing), one implementation for
 * both apps. The code read, a goods barcode or a link, goes back to the caller as RESULT_OK with it
 * in "extra_String"; the caller decides what it opens.
 */
public class CaptureActivity extends com.business.android.westportshopping.zxing.CaptureActivity {

    @Override
    protected void onDecoded(String text) {
        setResult(RESULT_OK, new Intent().putExtra("extra_String", text));
    }
}
