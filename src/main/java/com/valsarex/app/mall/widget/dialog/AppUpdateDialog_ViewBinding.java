/*
 * Binds AppUpdateDialog's message text and its two buttons by id, and routes clicks on both
 * buttons to the dialog's onClick through debouncing listeners. The button views are kept in their
 * own fields so unbind can detach the listeners; unbind also clears the dialog's fields and may be
 * called only once.
 */
package com.valsarex.app.mall.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class AppUpdateDialog_ViewBinding implements Unbinder {
    private AppUpdateDialog target;

    /**
     * Holds the cancel button so unbind can remove its click listener.
     */
    private View view2131231111;

    /**
     * Holds the submit button so unbind can remove its click listener.
     */
    private View view2131231217;

    @UiThread
    public AppUpdateDialog_ViewBinding(AppUpdateDialog target) {
        // Searches the dialog's decor view, so the content view must already be set;
        // AppUpdateDialog binds only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppUpdateDialog_ViewBinding(final AppUpdateDialog target, View source) {
        this.target = target;

        View view;
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        // findRequiredView throws if the id is absent, and castView then checks that the view is a
        // TextView before it is stored.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTv' and method 'onClick'");
        target.cancelTv = Utils.castView(view, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
        view2131231111 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has processed the
        // current one, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'submitTv' and method 'onClick'");
        target.submitTv = Utils.castView(view, R.id.tv_submit, "field 'submitTv'", TextView.class);
        view2131231217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AppUpdateDialog target = this.target;
        // Nulling target first means a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.cancelTv = null;
        target.submitTv = null;

        view2131231111.setOnClickListener(null);
        view2131231111 = null;
        view2131231217.setOnClickListener(null);
        view2131231217 = null;
    }
}
