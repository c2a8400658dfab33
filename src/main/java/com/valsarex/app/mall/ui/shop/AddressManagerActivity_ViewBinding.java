/*
 * Connects AddressManagerActivity's fields and click handler to its views. The constructor finds
 * the list and the layout by id and sends clicks on the close image and the add button to
 * target.onClick; unbind undoes all of it. The one-argument constructor searches the activity's
 * decor view.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class AddressManagerActivity_ViewBinding implements Unbinder {
    private AddressManagerActivity target;

    private View view2131230764;
    private View view2131230888;

    @UiThread
    public AddressManagerActivity_ViewBinding(AddressManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressManagerActivity_ViewBinding(final AddressManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mAddressLv = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mAddressLv'", ListView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.line, "field 'linearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
        view2131230888 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start
        // AddressEditActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_address_add, "method 'onClick'");
        view2131230764 = view;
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
        AddressManagerActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddressLv = null;
        target.linearLayout = null;

        // Removing the listeners means the views no longer hold a reference to the activity.
        view2131230888.setOnClickListener(null);
        view2131230888 = null;
        view2131230764.setOnClickListener(null);
        view2131230764 = null;
    }
}
