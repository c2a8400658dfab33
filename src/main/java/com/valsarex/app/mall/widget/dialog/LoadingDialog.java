/*
 * A dialog without a title whose whole content is a bare ProgressBar built in code, with no layout
 * file; a BaseActivity owns it.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import com.valsarex.app.mall.base.BaseActivity;

/**
 * The progress spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(BaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
    }
}
