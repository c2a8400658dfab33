/*
 * Binds the six views of the goods introduction fragment to its fields by id and clears them again
 * on unbind. The constructor throws if any id is missing from source or has a different view type.
 * A second unbind throws because the first one sets target to null. No click listeners are set, so
 * unbind has only fields to clear.
 */
package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class GoodsIntroduceFragment_ViewBinding implements Unbinder {
  private GoodsIntroduceFragment target;

  @UiThread
  public GoodsIntroduceFragment_ViewBinding(GoodsIntroduceFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.goodsAttrGridView = Utils.findRequiredViewAsType(source, R.id.gridView_goods_attrs, "field 'goodsAttrGridView'", GridView.class);
    target.brandTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_brand, "field 'brandTv'", TextView.class);
    target.brandCountryTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_brand_country, "field 'brandCountryTv'", TextView.class);
    target.goodsSnTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_sn, "field 'goodsSnTv'", TextView.class);
    target.brandPlaceTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_place, "field 'brandPlaceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsIntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what marks this binding as used up.
    this.target = null;

    target.webView = null;
    target.goodsAttrGridView = null;
    target.brandTv = null;
    target.brandCountryTv = null;
    target.goodsSnTv = null;
    target.brandPlaceTv = null;
  }
}
