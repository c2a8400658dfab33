/*
 * Connects PayFailActivity's two clickable views to its onClick method. No fields are bound, and
 * each view is kept only so unbind can remove its listener. Both constructors follow the same path
 * as the other bindings: the one-argument form uses the window's decor view as the root.
 */
package com.valsarex.app.mall.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class PayFailActivity_ViewBinding implements Unbinder {
  private PayFailActivity target;

  /**
   * One stored view per clicked id, read again in unbind.
   */
  private View view2131231203;

  private View view2131231164;

  @UiThread
  public PayFailActivity_ViewBinding(PayFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayFailActivity_ViewBinding(final PayFailActivity target, View source) {
    this.target = target;

    View view;
    // Throws when tv_repay is not under source. The text names the handler for that error.
    view = Utils.findRequiredView(source, R.id.tv_repay, "method 'onClick'");
    view2131231203 = view;
    // Both listeners debounce, so rapid taps do not start two activities.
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
    PayFailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners drops their references to the activity.
    view2131231203.setOnClickListener(null);
    view2131231203 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
  }
}
