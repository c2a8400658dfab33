/*
 * Binds CategoryActivity's views and click handlers. The constructor looks each view up under a
 * root view, stores typed references in the activity's fields, and attaches debounced click
 * listeners that forward to the activity's click or onClick. The clicked views are also kept here
 * so unbind can detach their listeners. Binding happens once in the constructor, and unbind may
 * follow at most once, since a second call throws.
 */
package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View tvSearchView;
  private View tabSynthesizeView;
  private View tabFiltrateView;
  private View tabPopularityView;
  private View tabPriceView;
  private View tvTitleBarLeftView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field or method if the id is not found
    // under source, so a layout change fails here rather than as a later null.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mListView'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredView(source, R.id.layout_tab, "field 'tabLayout'");
    target.tabPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price_sort, "field 'tabPriceTv'", CheckBox.class);
    // One lookup serves both the searchEdit field and its click binding; the plain View is kept in
    // tvSearchView for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'searchEdit' and method 'click'");
    target.searchEdit = Utils.castView(view, R.id.tv_search, "field 'searchEdit'", TextView.class);
    tvSearchView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches target.click
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_synthesize, "field 'tabSynthesizeTv' and method 'onClick'");
    target.tabSynthesizeTv = Utils.castView(view, R.id.tab_synthesize, "field 'tabSynthesizeTv'", TextView.class);
    tabSynthesizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The filter, popularity and price tabs are bound only for clicks, with no activity field, and
    // all route to onClick along with the synthesize tab, so onClick must tell them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.tab_filtrate, "method 'onClick'");
    tabFiltrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_popularity, "method 'onClick'");
    tabPopularityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_price, "method 'onClick'");
    tabPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title bar's left view shares the click handler with the search view.
    view = Utils.findRequiredView(source, R.id.tv_title_bar_left, "method 'click'");
    tvTitleBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be nulled first; a null field is how a repeated
    // unbind is detected.
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the five fields set in the constructor are nulled; views bound just for clicks have no
    // activity field.
    target.mListView = null;
    target.tabLayout = null;
    target.tabPriceTv = null;
    target.searchEdit = null;
    target.tabSynthesizeTv = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view reference is released.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tabSynthesizeView.setOnClickListener(null);
    tabSynthesizeView = null;
    tabFiltrateView.setOnClickListener(null);
    tabFiltrateView = null;
    tabPopularityView.setOnClickListener(null);
    tabPopularityView = null;
    tabPriceView.setOnClickListener(null);
    tabPriceView = null;
    tvTitleBarLeftView.setOnClickListener(null);
    tvTitleBarLeftView = null;
  }
}
