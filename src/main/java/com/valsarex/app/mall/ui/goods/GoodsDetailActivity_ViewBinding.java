/*
 * Fills the view fields of a GoodsDetailActivity from a view tree and sends clicks on six views to
 * target.onClick. The six clickable views are also kept in this object's own fields, because two
 * of them have no field on the activity and unbind needs all six to detach their listeners.
 * ButterKnife's Utils.findRequiredView lookups throw if a required id is missing, and the typed
 * lookups also throw if the view has the wrong type, so construction must come after the
 * activity's layout is in place. unbind works once, and a second call throws.
 */
package com.valsarex.app.mall.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.ScrollViewPager;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    private GoodsDetailActivity target;
    /**
     * These hold the views that carry a click listener, kept apart from the target's fields so
     * unbind can still reach tv_title_bar_left and tv_shopcar, which are bound only for their
     * click.
     */
    private View ivMoreView;
    private View tvCollectView;
    private View tvBuyView;
    private View tvAddView;
    private View tvTitleBarLeftView;
    private View tvShopcarView;

    @UiThread
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
        // Searching from the decor view covers the whole window, so ids anywhere in the activity's
        // layout resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollViewPager.class);
        target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.viewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'moreIv' and method 'onClick'");
        target.moreIv = view;
        ivMoreView = view;
        // Each listener captures the final target parameter, which is why unbind must remove the
        // listeners as well as clear the fields.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.contentLayout = Utils.findRequiredView(source, R.id.layout_content, "field 'contentLayout'");
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'collectTv' and method 'onClick'");
        target.collectTv = view;
        tvCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'countTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'buyTv' and method 'onClick'");
        // buyTv is typed as TextView, so the view found for tv_buy is cast, and castView throws if
        // that view is some other class.
        target.buyTv = Utils.castView(view, R.id.tv_buy, "field 'buyTv'", TextView.class);
        tvBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'addTv' and method 'onClick'");
        target.addTv = Utils.castView(view, R.id.tv_add, "field 'addTv'", TextView.class);
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No field receives this view, so tvTitleBarLeftView is the only reference through which
        // unbind can later remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_title_bar_left, "method 'onClick'");
        tvTitleBarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shopcar, "method 'onClick'");
        tvShopcarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // The target is nulled before anything else, so a repeated unbind fails here instead of
        // reaching the view fields, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.mViewFlipper = null;
        target.moreIv = null;
        target.contentLayout = null;
        target.collectTv = null;
        target.countTv = null;
        target.buyTv = null;
        target.addTv = null;

        // Clearing the listeners drops the views' references to the activity that the anonymous
        // listeners hold.
        ivMoreView.setOnClickListener(null);
        ivMoreView = null;
        tvCollectView.setOnClickListener(null);
        tvCollectView = null;
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;
        tvTitleBarLeftView.setOnClickListener(null);
        tvTitleBarLeftView = null;
        tvShopcarView.setOnClickListener(null);
        tvShopcarView = null;
    }
}
