/*
 * Connects PayActivity's annotated fields and its pay-button click handler to views in a layout.
 * The one-argument constructor uses the window's decor view as the root. The two-argument
 * constructor looks up each id, casts it to the field's type and keeps the pay button so unbind
 * can detach its listener. unbind nulls every bound field and the listener, and a second call
 * throws.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept so unbind can remove the click listener after target is cleared.
   */
  private View view2131230770;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source. The text names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'onClick'");
    target.payBtn = Utils.castView(view, R.id.btn_pay, "field 'payBtn'", Button.class);
    view2131230770 = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.orderSnTv = Utils.findRequiredViewAsType(source, R.id.tv_orderSn, "field 'orderSnTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.payDateLayout = Utils.findRequiredViewAsType(source, R.id.layout_pay_date, "field 'payDateLayout'", ViewGroup.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", ViewGroup.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    target.successTv = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'successTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payBtn = null;
    target.listView = null;
    target.orderSnTv = null;
    target.nameTv = null;
    target.payDateLayout = null;
    target.contentLayout = null;
    target.priceTv = null;
    target.dateTv = null;
    target.successTv = null;

    view2131230770.setOnClickListener(null);
    view2131230770 = null;
  }
}
