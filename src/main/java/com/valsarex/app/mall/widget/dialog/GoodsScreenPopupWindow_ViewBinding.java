/*
 * Binds GoodsScreenPopupWindow's content layout and routes clicks on the filtrate and submit views
 * to its onClick through debouncing listeners; unbind clears the field, detaches both listeners
 * and throws if called a second time. The popup binds against its inflated content view, which
 * this two-argument constructor takes.
 */
package com.valsarex.app.mall.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class GoodsScreenPopupWindow_ViewBinding implements Unbinder {
    private GoodsScreenPopupWindow target;

    /**
     * Kept so unbind can detach the filtrate listener.
     */
    private View view2131231136;

    /**
     * Kept so unbind can detach the submit listener.
     */
    private View view2131231217;

    @UiThread
    public GoodsScreenPopupWindow_ViewBinding(final GoodsScreenPopupWindow target, View source) {
        this.target = target;

        View view;
        // contentLayout must be bound before the popup constructor calls addItem, which is why the
        // popup binds right after setContentView.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_filtrate, "method 'onClick'");
        view2131231136 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both handlers call the same onClick, which tells the two views apart by id.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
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
        GoodsScreenPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;

        view2131231136.setOnClickListener(null);
        view2131231136 = null;
        view2131231217.setOnClickListener(null);
        view2131231217 = null;
    }
}
