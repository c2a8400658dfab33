/*
 * A plain modal dialog that shows a title and a message from the dialog_tax_prompt layout; its
 * only action, the submit view, dismisses it.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;

public class HintDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMessage;


    public HintDialog(@NonNull Context context) {
        super(context);
        // The title feature has to be requested before setContentView, because the platform
        // rejects window feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tax_prompt);
        // Binding runs after setContentView so the title and message views already exist; callers
        // fill their text after construction.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                dismiss();
                break;
        }
    }
}
