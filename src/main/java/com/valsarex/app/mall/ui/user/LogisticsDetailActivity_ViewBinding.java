/*
 * Finds four required views of the logistics screen and stores them in LogisticsDetailActivity's
 * fields. unbind nulls them and throws if called a second time. No listeners are attached, so
 * unbinding only clears fields.
 */
package com.valsarex.app.mall.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class LogisticsDetailActivity_ViewBinding implements Unbinder {
  private LogisticsDetailActivity target;

  @UiThread
  public LogisticsDetailActivity_ViewBinding(LogisticsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsDetailActivity_ViewBinding(LogisticsDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is absent or the view is not of the given type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.logisticsNo = Utils.findRequiredViewAsType(source, R.id.tv_logistics_no, "field 'logisticsNo'", TextView.class);
    target.logisticsName = Utils.findRequiredViewAsType(source, R.id.tv_logistics_name, "field 'logisticsName'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above.
    this.target = null;

    target.listView = null;
    target.logisticsNo = null;
    target.logisticsName = null;
    target.contentLayout = null;
  }
}
