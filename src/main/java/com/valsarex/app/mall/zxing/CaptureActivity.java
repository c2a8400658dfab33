package com.valsarex.app.mall.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;

/**
 * Stand-in for the camera code scanner (a device service that is not rebuilt): the code, a goods
 * barcode or a traceability link, is typed in; confirming returns RESULT_OK with it in
 * "extra_String", as a scan would.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_capture);
        ((TextView) findViewById(R.id.tv_title_bar)).setText("扫一扫");
        findViewById(R.id.tv_title_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText codeEdit = (EditText) findViewById(R.id.edit_search);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(_EXTRA_String, code));
                finish();
            }
        });
    }
}
