/*
 * Connects CouponConvertActivity's fields and handlers to its views. It finds the code field and
 * the button, attaches a TextWatcher that calls onTextChanged on every edit, and sends button
 * clicks through a debouncing listener to onClick. unbind clears both fields and detaches both
 * listeners, and it may be called only once.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class CouponConvertActivity_ViewBinding implements Unbinder {
    private CouponConvertActivity target;

    private View view2131230816;
    /**
     * The watcher is kept so that unbind can remove this same instance, since
     * removeTextChangedListener needs the exact object that was added.
     */
    private TextWatcher view2131230816TextWatcher;
    private View view2131230766;

    @UiThread
    public CouponConvertActivity_ViewBinding(CouponConvertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponConvertActivity_ViewBinding(final CouponConvertActivity target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the watcher; castView then checks that the
        // view is an EditText.
        view = Utils.findRequiredView(source, R.id.edit_coupon, "field 'couponEdit' and method 'onTextChanged'");
        target.couponEdit = Utils.castView(view, R.id.edit_coupon, "field 'couponEdit'", EditText.class);
        view2131230816 = view;
        view2131230816TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged();
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(view2131230816TextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_coupon, "field 'couponBtn' and method 'onClick'");
        target.couponBtn = Utils.castView(view, R.id.btn_coupon, "field 'couponBtn'", Button.class);
        view2131230766 = view;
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
        CouponConvertActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.couponEdit = null;
        target.couponBtn = null;

        ((TextView) view2131230816).removeTextChangedListener(view2131230816TextWatcher);
        view2131230816TextWatcher = null;
        view2131230816 = null;

        view2131230766.setOnClickListener(null);
        view2131230766 = null;
    }
}
