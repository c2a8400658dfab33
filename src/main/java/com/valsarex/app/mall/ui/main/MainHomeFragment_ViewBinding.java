/*
 * Binds a MainHomeFragment to its inflated layout. The constructor looks up each required child
 * view by id, casts it to the field's declared type and stores it straight into the fragment's
 * fields. It then attaches a debouncing click listener to four views, each forwarding the click to
 * the fragment's onClick. Those four views are also kept in fields of this object so unbind can
 * detach their listeners later. unbind may run only once: it clears the target reference first,
 * then nulls every view field on the fragment and removes the listeners.
 */
package com.valsarex.app.mall.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.IndicatorView;
import com.valsarex.app.mall.widget.ShapeTextView;
import com.zhusx.core.widget.view.Lib_Widget_ScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainHomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it becomes null in unbind, which is how a second unbind call is
   * detected.
   */
  private MainHomeFragment target;

  /**
   * Each of these four fields holds a clickable view only so that unbind can remove the listener
   * set on it in the constructor.
   */
  private View view2131230945;

  private View view2131231243;

  private View view2131230892;

  private View view2131230923;

  @UiThread
  public MainHomeFragment_ViewBinding(final MainHomeFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if the id is absent from source or the view is not of
    // the requested class, quoting the description string, so a layout missing any of these ids
    // fails at bind time instead of leaving a null field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", Lib_Widget_ScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorView.class);
    // titleBarView and topLayout use the untyped lookup, so they are stored as plain View with no
    // cast.
    target.titleBarView = Utils.findRequiredView(source, R.id.layout_title_bar, "field 'titleBarView'");
    target.mNavGridView = Utils.findRequiredViewAsType(source, R.id.gridView_nav, "field 'mNavGridView'", GridView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTv'", ShapeTextView.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hourTv'", ShapeTextView.class);
    target.minuteTv = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'minuteTv'", ShapeTextView.class);
    target.secondTv = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'secondTv'", ShapeTextView.class);
    target.expertListView = Utils.findRequiredViewAsType(source, R.id.listViewExpert, "field 'expertListView'", ListView.class);
    target.specialListView = Utils.findRequiredViewAsType(source, R.id.listViewSpecial, "field 'specialListView'", ListView.class);
    target.categoryGridView = Utils.findRequiredViewAsType(source, R.id.gridView_category, "field 'categoryGridView'", GridView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.topLayout = Utils.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.notifyTv = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'notifyTv'", TextView.class);
    target.ad1Img = Utils.findRequiredViewAsType(source, R.id.iv_ad1, "field 'ad1Img'", FrescoImageView.class);
    target.ad2Layout = Utils.findRequiredViewAsType(source, R.id.layout_ad2, "field 'ad2Layout'", ViewGroup.class);
    target.ad21Img = Utils.findRequiredViewAsType(source, R.id.iv_ad2_1, "field 'ad21Img'", FrescoImageView.class);
    target.ad22Img = Utils.findRequiredViewAsType(source, R.id.iv_ad2_2, "field 'ad22Img'", FrescoImageView.class);
    target.ad23Img = Utils.findRequiredViewAsType(source, R.id.iv_ad2_3, "field 'ad23Img'", FrescoImageView.class);
    target.ad3Img = Utils.findRequiredViewAsType(source, R.id.iv_ad3, "field 'ad3Img'", FrescoImageView.class);
    target.dayBuyLayout = Utils.findRequiredViewAsType(source, R.id.layout_day_buy, "field 'dayBuyLayout'", ViewGroup.class);
    target.listViewZK = Utils.findRequiredViewAsType(source, R.id.listViewZK, "field 'listViewZK'", ListView.class);
    target.gridViewZK = Utils.findRequiredViewAsType(source, R.id.gridViewZK, "field 'gridViewZK'", GridView.class);
    // The one local is reused for every clickable view, so each must be copied into its field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    view2131230945 = view;
    // All four listeners call the same target.onClick, which has to tell the views apart by the
    // view passed in; the debouncing base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This is the constructor's final parameter captured by the anonymous class, not
        // this.target, so it stays non-null after unbind clears the field; only removing the
        // listener in unbind stops these calls.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zxing, "method 'onClick'");
    view2131231243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goto_top, "method 'onClick'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user, "method 'onClick'");
    view2131230923 = view;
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
    // Copied to a local before the field is cleared so the lines below can still reach the
    // fragment.
    MainHomeFragment target = this.target;
    // A second unbind finds the field already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the view hierarchy it was bound to.
    target.scrollView = null;
    target.mViewPager = null;
    target.indicator = null;
    target.titleBarView = null;
    target.mNavGridView = null;
    target.mRecyclerView = null;
    target.dayTv = null;
    target.hourTv = null;
    target.minuteTv = null;
    target.secondTv = null;
    target.expertListView = null;
    target.specialListView = null;
    target.categoryGridView = null;
    target.ptrFrameLayout = null;
    target.topLayout = null;
    target.notifyTv = null;
    target.ad1Img = null;
    target.ad2Layout = null;
    target.ad21Img = null;
    target.ad22Img = null;
    target.ad23Img = null;
    target.ad3Img = null;
    target.dayBuyLayout = null;
    target.listViewZK = null;
    target.gridViewZK = null;

    // Each stored view is non-null here because the constructor assigns all four and only this
    // method clears them, guarded by the check above.
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131231243.setOnClickListener(null);
    view2131231243 = null;
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
  }
}
