/*
 * Binds the shopping cart fragment's list, refresh container, overweight notice, empty-state
 * layout, message text and left title text to its fields. No listeners are attached, so unbind
 * only has to clear fields.
 */
package com.valsarex.app.mall.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.RefreshLayout;

public class MainShoppingCarFragment_ViewBinding implements Unbinder {
    private MainShoppingCarFragment target;

    @UiThread
    public MainShoppingCarFragment_ViewBinding(MainShoppingCarFragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws here, naming the field, so the layout
        // must supply all six views with these types.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.outOfWeithtTv = Utils.findRequiredViewAsType(source, R.id.tv_outof_weight, "field 'outOfWeithtTv'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", RefreshLayout.class);
        // The layout id and the field name differ; the id is the one looked up in the layout.
        target.unLoginLine = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'unLoginLine'", LinearLayout.class);
                target.msgTv = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'msgTv'", TextView.class);
                target.titleLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_left, "field 'titleLeftTv'", TextView.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        MainShoppingCarFragment target = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing these fields releases the fragment's hold on views that have been torn down.
        target.mListView=null;
        target.outOfWeithtTv=null;
        target.refreshLayout=null;
        target.unLoginLine=null;
        target.msgTv=null;
        target.titleLeftTv=null;
    }
}
