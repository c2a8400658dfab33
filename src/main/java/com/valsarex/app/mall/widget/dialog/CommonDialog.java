/*
 * Shows a message with cancel and confirm buttons in a dialog without a title. The message and the
 * confirm callback are set after construction through setContent and setClicklistener; cancel only
 * dismisses, while confirm runs the callback first and then dismisses.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valsarex.app.mall.R;

/**
 * A question with cancel and confirm; confirm calls doConfirm, then either button closes it.
 */
public class CommonDialog extends Dialog {

    public interface ClickListenerInterface {
        void doConfirm();
    }

    private ClickListenerInterface clickListener;
    private final TextView contentTv;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mall_dialog_common);
        contentTv = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm just closes the dialog, like cancel.
                if (clickListener != null) {
                    clickListener.doConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Works before or after show, since the text view is looked up once in the constructor.
     */
    public void setContent(String content) {
        contentTv.setText(content);
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }
}
