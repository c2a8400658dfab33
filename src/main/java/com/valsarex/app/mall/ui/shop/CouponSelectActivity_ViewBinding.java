/*
 * Binds CouponSelectActivity's list view and sends clicks on the submit view through a debouncing
 * listener to onClick. unbind clears the field and the listener and throws if it has already been
 * called. The one-argument constructor searches the activity's decor view.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class CouponSelectActivity_ViewBinding implements Unbinder {
    private CouponSelectActivity target;

    private View view2131231217;

    @UiThread
    public CouponSelectActivity_ViewBinding(CouponSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponSelectActivity_ViewBinding(final CouponSelectActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing or the view is not a ListView, this throws an error that names the
        // field.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        view2131231217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;

        // Clearing the listener removes the view's reference to the activity; the reference is
        // then dropped so it is not used again.
        view2131231217.setOnClickListener(null);
        view2131231217 = null;
    }
}
