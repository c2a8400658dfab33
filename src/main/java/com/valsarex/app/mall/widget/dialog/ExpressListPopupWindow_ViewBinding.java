/*
 * Binds ExpressListPopupWindow's ListView and sends clicks on the submit and empty views to its
 * onClick through debouncing listeners; unbind clears the list field, detaches both listeners and
 * may run only once. Only the two-argument constructor exists, matching the popup binding against
 * its inflated content view.
 */
package com.valsarex.app.mall.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class ExpressListPopupWindow_ViewBinding implements Unbinder {
    private ExpressListPopupWindow target;

    /**
     * Kept so unbind can detach the submit listener.
     */
    private View view2131231217;

    /**
     * Kept so unbind can detach the empty view's listener.
     */
    private View view2131230831;

    @UiThread
    public ExpressListPopupWindow_ViewBinding(final ExpressListPopupWindow target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        // These views are required only for their click handler, so no field of the popup receives
        // them.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        view2131231217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.empty, "method 'onClick'");
        view2131230831 = view;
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
        ExpressListPopupWindow target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        view2131231217.setOnClickListener(null);
        view2131231217 = null;
        view2131230831.setOnClickListener(null);
        view2131230831 = null;
    }
}
