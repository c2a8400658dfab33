package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.DragLayout;

public class GoodsDetailRootFragment_ViewBinding implements Unbinder {
    private GoodsDetailRootFragment target;

    /**
     * The source is the fragment's inflated root view. There is no window-based constructor as on
     * the activities, because the lookup is scoped to this fragment's layout.
     */
    @UiThread
    public GoodsDetailRootFragment_ViewBinding(GoodsDetailRootFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if dragLayout is missing or is not a DragLayout.
        target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", DragLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailRootFragment target = this.target;
        // A repeated unbind throws here because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dragLayout = null;
    }
}
