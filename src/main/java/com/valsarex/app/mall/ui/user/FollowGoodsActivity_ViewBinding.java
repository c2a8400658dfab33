/*
 * Binds the single RecyclerView of the followed-goods screen into mGridView and nulls it again on
 * unbind. A second unbind call throws because target is already cleared.
 */
package com.valsarex.app.mall.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class FollowGoodsActivity_ViewBinding implements Unbinder {
  private FollowGoodsActivity target;

  @UiThread
  public FollowGoodsActivity_ViewBinding(FollowGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowGoodsActivity_ViewBinding(FollowGoodsActivity target, View source) {
    this.target = target;

    // Fails at bind time if gridView is missing or is not a RecyclerView.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
