/*
 * Connects PaySuccessActivity's two clickable views to its onClick method. No fields are bound,
 * and each view is kept only so unbind can remove its listener. The one-argument constructor uses
 * the window's decor view as the root, as in the other bindings.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Stored views for the two clickable ids, read again in unbind.
   */
  private View view2131231142;

  private View view2131231164;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws when tv_go_home is not under source. The text names the handler for that error.
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onClick'");
    view2131231142 = view;
    // Debounced, so a quick double tap opens one screen only.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same local variable is reused for the second view after the first is stored.
    view = Utils.findRequiredView(source, R.id.tv_look_order, "method 'onClick'");
    view2131231164 = view;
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
    PaySuccessActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their hold on the activity.
    view2131231142.setOnClickListener(null);
    view2131231142 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
  }
}
