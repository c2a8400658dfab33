/*
 * Connects SettlementActivity to its layout. The constructor finds each required view by id, casts
 * it and stores it in the activity's fields, and wires four clickable views to the activity's
 * single onClick. unbind reverses this: it clears every field and detaches the four listeners. The
 * binder holds the target and those four views between the two calls, and can be unbound only
 * once.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.business.android.westportshopping.view.SearchHistoryListView;
import com.valsarex.app.mall.widget.ShapeTextView;
import com.zhusx.core.widget.view.Lib_Widget_ScrollView;

public class SettlementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; finding it null is how a second unbind is detected.
   */
  private SettlementActivity target;

  /**
   * These click-target views are kept only so unbind can remove their listeners.
   */
  private View layoutAddressView;

  private View llayoutSelectCouponView;

  private View tvSubmitView;

  private View layoutExpressView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before binding.
   */
  @UiThread
  public SettlementActivity_ViewBinding(SettlementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettlementActivity_ViewBinding(final SettlementActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, or a listener alone.
    View view;
    // Each lookup raises an error naming the quoted field if the id is absent or the view has
    // another type, so a layout mismatch surfaces at bind time rather than at first use.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", Lib_Widget_ScrollView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", ShapeTextView.class);
    target.tvIsUploadCard = Utils.findRequiredViewAsType(source, R.id.tv_is_upload_card, "field 'tvIsUploadCard'", ShapeTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutAddress' and method 'onClick'");
    target.layoutAddress = Utils.castView(view, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    layoutAddressView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // activity's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shippingName = Utils.findRequiredViewAsType(source, R.id.shipping_name, "field 'shippingName'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_select_coupon, "field 'llayoutSelectCoupon' and method 'onClick'");
    target.llayoutSelectCoupon = Utils.castView(view, R.id.llayout_select_coupon, "field 'llayoutSelectCoupon'", LinearLayout.class);
    llayoutSelectCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTradeArea = Utils.findRequiredViewAsType(source, R.id.tv_trade_area, "field 'tvTradeArea'", TextView.class);
    target.tvWarehouseArea = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_area, "field 'tvWarehouseArea'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
    target.tvShippingPrice = Utils.findRequiredViewAsType(source, R.id.tv_shipping_price, "field 'tvShippingPrice'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listViewForScrollView = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'listViewForScrollView'", SearchHistoryListView.class);
    target.remarksEdit = Utils.findRequiredViewAsType(source, R.id.edit_remarks, "field 'remarksEdit'", EditText.class);
    target.tvSelectCouponState = Utils.findRequiredViewAsType(source, R.id.tv_coupon_select, "field 'tvSelectCouponState'", TextView.class);
    target.tvAddressBottom = Utils.findRequiredViewAsType(source, R.id.tv_address_bottom, "field 'tvAddressBottom'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.protocolTv = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'protocolTv'", TextView.class);
    // layout_express has no field in the activity; it is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_express, "method 'onClick'");
    layoutExpressView = view;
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
    SettlementActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.contentLayout = null;
    target.scrollView = null;
    target.tvName = null;
    target.tvDefault = null;
    target.tvIsUploadCard = null;
    target.tvAddress = null;
    target.layoutAddress = null;
    target.shippingName = null;
    target.tvCoupon = null;
    target.llayoutSelectCoupon = null;
    target.tvTradeArea = null;
    target.tvWarehouseArea = null;
    target.tvGoodsPrice = null;
    target.tvShippingPrice = null;
    target.tvTax = null;
    target.tvCouponPrice = null;
    target.tvTotalPrice = null;
    target.tvSubmit = null;
    target.listViewForScrollView = null;
    target.remarksEdit = null;
    target.tvSelectCouponState = null;
    target.tvAddressBottom = null;
    target.mCheckBox = null;
    target.protocolTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    layoutAddressView.setOnClickListener(null);
    layoutAddressView = null;
    llayoutSelectCouponView.setOnClickListener(null);
    llayoutSelectCouponView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    layoutExpressView.setOnClickListener(null);
    layoutExpressView = null;
  }
}
