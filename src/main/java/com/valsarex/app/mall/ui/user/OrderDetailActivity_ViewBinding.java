/*
 * Connects OrderDetailActivity's fields to views in its layout and routes clicks on five of them
 * to the activity's onClick. The constructor looks up each view by id, casts it to the field's
 * type and stores it, and for clickable views installs a debouncing listener. It keeps those five
 * views so unbind can remove their listeners. unbind then nulls every field and is allowed once,
 * since it checks `target` to reject a second call.
 */
package com.valsarex.app.mall.ui.user;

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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private OrderDetailActivity target;

  /**
   * Click views are kept only so unbind can remove their listeners.
   */
  private View submitClickView;

  private View payClickView;

  private View resetBuyClickView;

  private View cancelClickView;

  private View logisticsClickView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description text names the field in the
    // error message.
    target.contentLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'contentLayout'");
    target.orderSnTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'orderSnTv'", TextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'orderStatusTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'totalPriceTv'", TextView.class);
    target.taxesTv = Utils.findRequiredViewAsType(source, R.id.tv_taxes, "field 'taxesTv'", TextView.class);
    target.freightTv = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'freightTv'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'discountTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateTv'", TextView.class);
    // A single lookup serves both the field and the click binding; castView checks the view is a
    // TextView before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitTv' and method 'onClick'");
    target.submitTv = Utils.castView(view, R.id.btn_submit, "field 'submitTv'", TextView.class);
    submitClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled, so a double tap cannot start the same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'onClick'");
    target.payBtn = Utils.castView(view, R.id.btn_pay, "field 'payBtn'", Button.class);
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resetBuy, "field 'resetBuyBtn' and method 'onClick'");
    target.resetBuyBtn = Utils.castView(view, R.id.btn_resetBuy, "field 'resetBuyBtn'", Button.class);
    resetBuyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // payLayout and payDateLayout are only assigned; they have no click handling.
    target.payLayout = Utils.findRequiredView(source, R.id.layout_pay, "field 'payLayout'");
    target.payDateLayout = Utils.findRequiredView(source, R.id.layout_pay_date, "field 'payDateLayout'");
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.btn_cancle, "field 'cancelBtn'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_logistics, "field 'logisticsLayout' and method 'onClick'");
    // Cast to ViewGroup to match the field type, while the same view also gets the click listener.
    target.logisticsLayout = Utils.castView(view, R.id.layout_logistics, "field 'logisticsLayout'", ViewGroup.class);
    logisticsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.logisticsTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_logistics_title, "field 'logisticsTitleTv'", TextView.class);
    target.logisticsDateTv = Utils.findRequiredViewAsType(source, R.id.tv_logistics_date, "field 'logisticsDateTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.payTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'payTimeTv'", TextView.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'orderTypeTv'", TextView.class);
    target.priceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_priceName, "field 'priceNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind fails instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once bindings are cleared.
    target.contentLayout = null;
    target.orderSnTv = null;
    target.orderStatusTv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.phoneTv = null;
    target.totalPriceTv = null;
    target.taxesTv = null;
    target.freightTv = null;
    target.discountTv = null;
    target.priceTv = null;
    target.dateTv = null;
    target.submitTv = null;
    target.payBtn = null;
    target.resetBuyBtn = null;
    target.payLayout = null;
    target.payDateLayout = null;
    target.cancelBtn = null;
    target.logisticsLayout = null;
    target.logisticsTitleTv = null;
    target.logisticsDateTv = null;
    target.listView = null;
    target.payTimeTv = null;
    target.orderTypeTv = null;
    target.priceNameTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;
    resetBuyClickView.setOnClickListener(null);
    resetBuyClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    logisticsClickView.setOnClickListener(null);
    logisticsClickView = null;
  }
}
