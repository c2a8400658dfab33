/*
 * Binds the search screen's four views to its fields and routes clicks on the close view to its
 * onClick, then clears all of this on unbind. The one-argument constructor uses the activity
 * window's decor view as the root, so it must be called after setContentView has placed the layout
 * there. A missing id or a wrong view type throws while binding, and unbind can run once; a second
 * call throws.
 */
package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.tag.TagContainerLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Only the close view gets a listener; it is kept so unbind can remove it.
   */
  private View closeClickView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mTagContainerLayout1 = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'mTagContainerLayout1'", TagContainerLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tvHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_title, "field 'tvHotTitle'", TextView.class);
    // The close view has no field on the activity, only the click handler, so it is looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    closeClickView = view;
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagContainerLayout1 = null;
    target.mListView = null;
    target.editSearch = null;
    target.tvHotTitle = null;

    // Removing the listener drops the reference to the activity that the anonymous listener holds
    // through the view, which still exists.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
