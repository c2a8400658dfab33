package com.valsarex.app.mall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.valsarex.app.mall.R;

/**
 * Shows a notice or agreement page (url) with cancel and confirm. When mustAnswer is true the
 * dialog cannot be dismissed without choosing one of them.
 */
public class TipConfirmDialog extends Dialog {

    public interface ActionListener {
        void confirm();

        void cancel();
    }

    public TipConfirmDialog(Context context, boolean mustAnswer, String url, final ActionListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mall_dialog_tip_confirm);
        setCancelable(!mustAnswer);
        ((WebView) findViewById(R.id.webView)).loadUrl(url);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.cancel();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.confirm();
            }
        });
    }
}
