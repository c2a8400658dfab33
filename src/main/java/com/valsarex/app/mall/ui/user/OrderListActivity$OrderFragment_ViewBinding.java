/*
 * Binds the order fragment's list view: it finds the listView RecyclerView in the given root view
 * and stores it in the target's mRecyclerView, failing if it is absent. unbind() clears both that
 * field and the held target.
 */
package com.valsarex.app.mall.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class OrderListActivity$OrderFragment_ViewBinding implements Unbinder {
  private OrderListActivity.OrderFragment target;

  @UiThread
  public OrderListActivity$OrderFragment_ViewBinding(OrderListActivity.OrderFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity.OrderFragment target = this.target;
    // The first unbind nulls the target, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
