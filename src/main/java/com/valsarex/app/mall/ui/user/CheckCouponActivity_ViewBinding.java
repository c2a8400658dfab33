/*
 * Connects CheckCouponActivity to its layout. It looks up the required list and empty layout by id
 * and sends submit-button clicks to target.onClick through a debouncing listener. unbind clears
 * those fields and the listener, and can run only once.
 */
package com.valsarex.app.mall.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class CheckCouponActivity_ViewBinding implements Unbinder {
  private CheckCouponActivity target;

  private View view2131230773;

  @UiThread
  public CheckCouponActivity_ViewBinding(CheckCouponActivity target) {
    // The activity's decor view is the root the lookups search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckCouponActivity_ViewBinding(final CheckCouponActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.line_empty, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // Kept so unbind can detach the click listener.
    view2131230773 = view;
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
    CheckCouponActivity target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empty = null;

    view2131230773.setOnClickListener(null);
    view2131230773 = null;
  }
}
