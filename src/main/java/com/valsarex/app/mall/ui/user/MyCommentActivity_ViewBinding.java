/*
 * Binds MyCommentActivity to its layout. The constructor fills twelve view fields: the title bar,
 * order type and number, a goods row with image, name, description and price, a message box, a
 * content text and an image grid. It also wires the title bar's right view to the activity's
 * onClick. unbind throws if repeated, then nulls those fields and detaches the click listener.
 */
package com.valsarex.app.mall.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.TitleBarView;

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  /**
   * The title bar's right view has no field in the activity, so this is the only reference unbind
   * can use to remove its listener.
   */
  private View view2131231233;

  @UiThread
  public MyCommentActivity_ViewBinding(MyCommentActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentActivity_ViewBinding(final MyCommentActivity target, View source) {
    this.target = target;

    View view;
    // contentLayout is fetched without a type check, while every other lookup also verifies the
    // class and throws on a mismatch, such as a non-GridView at gridView_imgs.
    target.contentLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'contentLayout'");
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBarView'", TitleBarView.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'orderTypeTv'", TextView.class);
    target.orderSnTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'orderSnTv'", TextView.class);
    target.goosLayout = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'goosLayout'", ViewGroup.class);
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'goodsIv'", FrescoImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'goodsNameTv'", TextView.class);
    target.goodsDescTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'goodsDescTv'", TextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'goodsPriceTv'", TextView.class);
    target.messageEdt = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'messageEdt'", EditText.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.imgsGv = Utils.findRequiredViewAsType(source, R.id.gridView_imgs, "field 'imgsGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_bar_right, "method 'onClick'");
    view2131231233 = view;
    // Clicks reach the activity through a debouncing listener, which drops repeat taps in quick
    // succession.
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
    MyCommentActivity target = this.target;
    // Guards against a second unbind after the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.titleBarView = null;
    target.orderTypeTv = null;
    target.orderSnTv = null;
    target.goosLayout = null;
    target.goodsIv = null;
    target.goodsNameTv = null;
    target.goodsDescTv = null;
    target.goodsPriceTv = null;
    target.messageEdt = null;
    target.contentTv = null;
    target.imgsGv = null;

    view2131231233.setOnClickListener(null);
    view2131231233 = null;
  }
}
