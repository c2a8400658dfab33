/*
 * Connects a TitleBarView to three TextViews in its layout by id and later releases them; the
 * fields are assigned on construction and set back to null by unbind, which may run only once.
 */
package com.valsarex.app.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class TitleBarView_ViewBinding implements Unbinder {
    private TitleBarView target;

    @UiThread
    public TitleBarView_ViewBinding(TitleBarView target) {
        // Uses the title bar itself as the search root, so the three ids must sit inside its own
        // view tree.
        this(target, target);
    }

    @UiThread
    public TitleBarView_ViewBinding(TitleBarView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, naming
        // the field in the message.
        target.leftTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_left, "field 'leftTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'rightTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar, "field 'titleTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TitleBarView target = this.target;
        // Clearing target first makes a second unbind fail here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftTv = null;
        target.rightTv = null;
        target.titleTv = null;
    }
}
