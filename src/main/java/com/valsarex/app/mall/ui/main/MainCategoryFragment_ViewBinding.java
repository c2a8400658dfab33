/*
 * Connects MainCategoryFragment to its inflated view by assigning the two lists and the content
 * container, routing search-bar clicks to onClick, and undoing both in unbind.
 */
package com.valsarex.app.mall.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;

public class MainCategoryFragment_ViewBinding implements Unbinder {
  private MainCategoryFragment target;

  private View layoutSearchView;

  @UiThread
  public MainCategoryFragment_ViewBinding(final MainCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mListViewDetail = Utils.findRequiredViewAsType(source, R.id.listViewDetail, "field 'mListViewDetail'", ListView.class);
    // Bound as a plain View, so any view type may carry this id.
    target.contentView = Utils.findRequiredView(source, R.id.layout_content, "field 'contentView'");
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onClick'");
    layoutSearchView = view;
    // DebouncingOnClickListener ignores repeat clicks arriving in quick succession, so a double
    // tap opens search once.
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
    MainCategoryFragment target = this.target;
    // Calling unbind twice throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mListViewDetail = null;
    target.contentView = null;

    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
