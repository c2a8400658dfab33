/*
 * Binds SelectStandardPopupWindow's eight view fields from the inflated source view and routes
 * debounced clicks from six views to its onClick; unbind clears the fields and listeners and may
 * run only once. The purchase and submit views are both fields and click targets, so each is
 * looked up once, cast for the field, and kept for its listener.
 */
package com.valsarex.app.mall.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.FrescoImageView;

public class SelectStandardPopupWindow_ViewBinding implements Unbinder {
  private SelectStandardPopupWindow target;

  /**
   * Each view field below holds one clicked view so unbind can remove its listener; buyTv and
   * addTv are held both here and on the target.
   */
  private View view2131231198;

  private View view2131231217;

  private View view2131230909;

  private View view2131231104;

  private View view2131231129;

  private View view2131230831;

  @UiThread
  public SelectStandardPopupWindow_ViewBinding(final SelectStandardPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // Any view missing from source, or of another type, makes these lookups throw, so the layout
    // must contain all of them.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", FrescoImageView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
    target.storeTv = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'storeTv'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.placeTv = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'placeTv'", TextView.class);
    // The single lookup serves both the buyTv field and the click listener, keeping them on the
    // same view.
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'buyTv' and method 'onClick'");
    target.buyTv = Utils.castView(view, R.id.tv_purchase, "field 'buyTv'", TextView.class);
    view2131231198 = view;
    // Debouncing ignores further clicks until the reset it posts to the view has run, so a fast
    // double tap on plus raises the count only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.tv_submit, "field 'addTv'", TextView.class);
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The close, plus, minus and empty views are click targets only, with no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view2131231104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    view2131231129 = view;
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

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so its views can still be
    // nulled after this.target becomes null.
    SelectStandardPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.countTv = null;
    target.priceTv = null;
    target.storeTv = null;
    target.gridView = null;
    target.placeTv = null;
    target.buyTv = null;
    target.addTv = null;

    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131231104.setOnClickListener(null);
    view2131231104 = null;
    view2131231129.setOnClickListener(null);
    view2131231129 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
