/*
 * Attaches debounced click listeners for the four menu entries of MenuPopupWindow, all routed to
 * its onClick, and removes them in unbind. It binds no fields. Each entry view is kept so its
 * listener can be cleared later.
 */
package com.valsarex.app.mall.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class MenuPopupWindow_ViewBinding implements Unbinder {
  private MenuPopupWindow target;

  private View view2131231150;

  private View view2131231209;

  private View view2131231205;

  private View view2131231138;

  @UiThread
  public MenuPopupWindow_ViewBinding(final MenuPopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_home, "method 'onClick'");
    view2131231150 = view;
    // Debouncing ignores further clicks until the reset it posts to the view has run, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view2131231209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view2131231205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
    view2131231138 = view;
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
    // Only the first unbind succeeds; a later call throws before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231150.setOnClickListener(null);
    view2131231150 = null;
    view2131231209.setOnClickListener(null);
    view2131231209 = null;
    view2131231205.setOnClickListener(null);
    view2131231205 = null;
    view2131231138.setOnClickListener(null);
    view2131231138 = null;
  }
}
