/*
 * Fills viewPager and tvIndicate on a GoodsDetailImgsDisplay and sends clicks on the back and
 * download images to target.onclick. It keeps its own references to those two views so unbind can
 * detach their listeners. unbind works once, and a second call throws.
 */
package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.ScrollViewPager;

public class GoodsDetailImgsDisplay_ViewBinding implements Unbinder {
    private GoodsDetailImgsDisplay target;
    private View imgBackView;
    private View imgDownloadView;

    @UiThread
    public GoodsDetailImgsDisplay_ViewBinding(GoodsDetailImgsDisplay target) {
        // Looking up from the decor view makes every id in the window reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailImgsDisplay_ViewBinding(final GoodsDetailImgsDisplay target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollViewPager.class);
        target.tvIndicate = Utils.findRequiredViewAsType(source, R.id.tv_indicate, "field 'tvIndicate'", TextView.class);
        // This view has no target field, so imgBackView is the only reference unbind can use to
        // remove the listener.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onclick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_download, "method 'onclick'");
        imgDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailImgsDisplay target = this.target;
        // The target is cleared first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvIndicate = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgDownloadView.setOnClickListener(null);
        imgDownloadView = null;
    }
}
