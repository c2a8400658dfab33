/*
 * Binds the goods-detail fragment's views to its fields by id, wires three clickable views to its
 * onClick, and undoes all of it on unbind. The constructor looks up each id in the given root,
 * casts the view to the field's declared type and stores it on the target. Utils.findRequiredView
 * throws if an id is absent, so a layout missing any of these ids fails at bind time. The three
 * click views are also kept here so unbind can detach their listeners. unbind may run once per
 * binding; a second call throws.
 */
package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.IndicatorView;
import com.valsarex.app.mall.widget.ShapeTextView;

public class GoodsInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private GoodsInfoFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view; the next two fields serve the
   * same purpose for their views.
   */
  private View taxPromptClickView;
  private View taxPrompt2ClickView;
  private View specLayoutClickView;

  /**
   * Must run on the UI thread, with source being the inflated root that holds every id below. The
   * quoted third argument names the field or method that needed the view and appears in the
   * exception when a lookup fails.
   */
  @UiThread
  public GoodsInfoFragment_ViewBinding(final GoodsInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast together, so a view whose class differs
    // from the field type also fails here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorView.class);
    // The layout id is girdView while the field is gridView; this line maps one to the other.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.girdView, "field 'gridView'", GridView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'dayTv'", ShapeTextView.class);
    target.hourTv = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hourTv'", ShapeTextView.class);
    target.minuteTv = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'minuteTv'", ShapeTextView.class);
    target.secondTv = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'secondTv'", ShapeTextView.class);
    target.tvInitial = Utils.findRequiredViewAsType(source, R.id.tv_initialPrice, "field 'tvInitial'", TextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_currentPrice, "field 'tvCurrentPrice'", TextView.class);
    target.tvIndicate = Utils.findRequiredViewAsType(source, R.id.tv_indicate, "field 'tvIndicate'", TextView.class);
    // Views that carry both a field and a click handler are looked up once and then cast
    // separately, so the same View object serves the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_tax_prompt, "field 'tvTaxPrompt' and method 'onClick'");
    target.tvTaxPrompt = Utils.castView(view, R.id.tv_tax_prompt, "field 'tvTaxPrompt'", TextView.class);
    taxPromptClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has re-enabled
    // it after the last one, so a quick double tap reaches target.onClick once. All three
    // listeners forward to the same onClick, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_priceBar, "field 'priceBarLayout'", ViewGroup.class);
    target.tvCurrentPrice2 = Utils.findRequiredViewAsType(source, R.id.tv_currentPrice2, "field 'tvCurrentPrice2'", TextView.class);
    target.tvInitial2 = Utils.findRequiredViewAsType(source, R.id.tv_initialPrice2, "field 'tvInitial2'", TextView.class);
    // The second price bar's tax prompt is bound the same way as the first and shares its onClick
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_tax_prompt2, "field 'tvTaxPrompt2' and method 'onClick'");
    target.tvTaxPrompt2 = Utils.castView(view, R.id.tv_tax_prompt2, "field 'tvTaxPrompt2'", TextView.class);
    taxPrompt2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.priceBarLayout2 = Utils.findRequiredViewAsType(source, R.id.layout_priceBar2, "field 'priceBarLayout2'", ViewGroup.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvMarketing = Utils.findRequiredViewAsType(source, R.id.tv_marketing_text, "field 'tvMarketing'", TextView.class);
    target.reductionLayout = Utils.findRequiredViewAsType(source, R.id.layout_reduction, "field 'reductionLayout'", ViewGroup.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.recommendTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_recommendTitle, "field 'recommendTitleTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.noTv = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'noTv'", TextView.class);
    target.promotionListView = Utils.findRequiredViewAsType(source, R.id.listViewReduction, "field 'promotionListView'", ListView.class);
    target.countryImg = Utils.findRequiredViewAsType(source, R.id.img_country, "field 'countryImg'", FrescoImageView.class);
    target.tradeMode = Utils.findRequiredViewAsType(source, R.id.tv_trade_mode, "field 'tradeMode'", TextView.class);
    target.bottomHintTv = Utils.findRequiredViewAsType(source, R.id.tv_bottom_hint, "field 'bottomHintTv'", TextView.class);
    target.tradeModeLayout = Utils.findRequiredViewAsType(source, R.id.layout_trade_mode, "field 'tradeModeLayout'", ViewGroup.class);
    target.deliveryTv = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'deliveryTv'", TextView.class);
    target.taxAndPostTv = Utils.findRequiredViewAsType(source, R.id.tv_taxAndPost, "field 'taxAndPostTv'", TextView.class);
    target.notesTv = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'notesTv'", TextView.class);
    // specLayout is stored as a plain View with no cast, so any view type is accepted for this id.
    view = Utils.findRequiredView(source, R.id.layout_select, "field 'specLayout' and method 'onClick'");
    target.specLayout = view;
    specLayoutClickView = view;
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
    // Copying to a local and nulling the field first makes a second unbind hit the
    // IllegalStateException instead of clearing again.
    GoodsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the fragment with no references into a layout that has been torn
    // down.
    target.viewPager = null;
    target.indicator = null;
    target.gridView = null;
    target.dayTv = null;
    target.hourTv = null;
    target.minuteTv = null;
    target.secondTv = null;
    target.tvInitial = null;
    target.tvCurrentPrice = null;
    target.tvIndicate = null;
    target.tvTaxPrompt = null;
    target.priceBarLayout = null;
    target.tvCurrentPrice2 = null;
    target.tvInitial2 = null;
    target.tvTaxPrompt2 = null;
    target.priceBarLayout2 = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvMarketing = null;
    target.reductionLayout = null;
    target.tvSelect = null;
    target.recommendTitleTv = null;
    target.scrollView = null;
    target.noTv = null;
    target.promotionListView = null;
    target.countryImg = null;
    target.tradeMode = null;
    target.bottomHintTv = null;
    target.tradeModeLayout = null;
    target.deliveryTv = null;
    target.taxAndPostTv = null;
    target.notesTv = null;
    target.specLayout = null;

    // Listeners are removed before the held views are dropped, which is the only reason these
    // three views were kept. Without this, the old views would still reach the fragment through
    // the anonymous listeners, which capture target.
    taxPromptClickView.setOnClickListener(null);
    taxPromptClickView = null;
    taxPrompt2ClickView.setOnClickListener(null);
    taxPrompt2ClickView = null;
    specLayoutClickView.setOnClickListener(null);
    specLayoutClickView = null;
  }
}
