/*
 * Binds the mine fragment's profile views and clickable rows to its fields and routes every click
 * to one of two fragment handlers. The constructor looks up each view by id under the given root
 * and fills the fragment's fields. It attaches a debounced listener that calls needLoginClick for
 * the avatar, balance, order list, the four order-status rows, address, coupon and follow views.
 * It calls onClick for nearby, goods, service, tel, login, setting and register. The binding keeps
 * its own reference to each clicked view so that unbind, which must run once and only after
 * construction, can detach the listeners and drop every reference.
 */
package com.valsarex.app.mall.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.valsarex.app.mall.widget.HeadZoomScrollView;
import com.valsarex.app.mall.widget.ShapeTextView;

public class MainMineFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null here marks the bindings as already cleared, so a second unbind
     * fails rather than silently doing nothing.
     */
    private MainMineFragment target;

    /**
     * These view fields exist only so unbind can reach each clickable view again; several of them,
     * such as the order list row, have no field on the fragment, so this is their only reference.
     */
    private View avatarView;//头像
    private View balanceView;//账号余额
    private View orderListView;//我的订单
    private View payView;//待付款
    private View receivingView;//待收货
    private View completeView;//已完成
    private View refundView;//售后退款
    private View addressView;//地址管理
    private View couponView;//优惠券
    private View followView;//我的收藏
    private View nearbyView;//附近小区
    private View goodsView;
    private View serviceView;
    private View telView;
    private View loginView;//登录按钮
    private View settingView;//设置
    private View registerView;//注册按钮

    @UiThread
    public MainMineFragment_ViewBinding(final MainMineFragment target, View source) {
        this.target = target;

        // The one view found here both fills avatarImg and receives the click listener, so the
        // avatar image and its tap target are the same view.
        View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'avatarImg' and method 'needLoginClick'");
        // castView checks the view is really a FrescoImageView and throws with the field name if
        // the layout uses another type.
        target.avatarImg = Utils.castView(view, R.id.iv_avatar, "field 'avatarImg'", FrescoImageView.class);
        avatarView = view;
        // The debouncing listener drops further clicks that arrive before it is re-enabled, so a
        // fast double tap does not run needLoginClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter, so each anonymous listener keeps the
                // fragment reachable for as long as the listener stays on the view.
                target.needLoginClick(p0);
            }
        });

        // Display-only views like this one get a field and no listener, so unbind only has to null
        // them.
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        // The balance text is both a field and a click target, handled the same way as the avatar.
        view = Utils.findRequiredView(source, R.id.tv_balance, "field 'balanceTv' and method 'needLoginClick'");
        target.balanceTv = Utils.castView(view, R.id.tv_balance, "field 'balanceTv'", TextView.class);
        balanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });
        target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'loginLayout'", LinearLayout.class);
        target.loginedLayout = Utils.findRequiredViewAsType(source, R.id.layout_logined, "field 'loginedLayout'", LinearLayout.class);
        target.headZoomScrollView = Utils.findRequiredViewAsType(source, R.id.headscrollView, "field 'headZoomScrollView'", HeadZoomScrollView.class);
        // The four count labels show numbers for the order-status rows bound further down, and
        // they are separate views from those rows.
        target.payNoTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_no, "field 'payNoTv'", TextView.class);
        target.receivingNoTv = Utils.findRequiredViewAsType(source, R.id.tv_receiving_no, "field 'receivingNoTv'", TextView.class);
        target.completeNoTv = Utils.findRequiredViewAsType(source, R.id.tv_complete_no, "field 'completeNoTv'", TextView.class);
        target.refundNoTv = Utils.findRequiredViewAsType(source, R.id.tv_refund_no, "field 'refundNoTv'", TextView.class);
        target.userLevelName=Utils.findRequiredViewAsType(source, R.id.tv_user_level_name, "field 'userLevelName'", ShapeTextView.class);

        // From here on the views are looked up only for their clicks; the description string names
        // just the method, since no fragment field is filled.
        view = Utils.findRequiredView(source, R.id.tv_order_list, "method 'needLoginClick'");
        orderListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rlayout_pay, "method 'needLoginClick'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlayout_receiving, "method 'needLoginClick'");
        receivingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlayout_complete, "method 'needLoginClick'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.rlayout_refund, "method 'needLoginClick'");
        refundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_address, "method 'needLoginClick'");
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_coupon, "method 'needLoginClick'");
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow, "method 'needLoginClick'");
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLoginClick(p0);
            }
        });

        // This group goes to onClick instead; the handler receives the clicked view, and that view
        // is the only thing telling its seven sources apart.
        view = Utils.findRequiredView(source, R.id.tv_nearby, "method 'onClick'");
        nearbyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goods, "method 'onClick'");
        goodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_service, "method 'onClick'");
        serviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tel, "method 'onClick'");
        telView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Login and register are wired to onClick, not needLoginClick, which leaves them usable
        // before the user has logged in.
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_user_main_setting, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        registerView = view;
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
        // The target is copied to a local first so the fragment's fields can still be cleared
        // after this.target has been set to null.
        MainMineFragment target = this.target;
        // A second call lands here, because the first call has already set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fragment's view fields keeps the fragment from holding views after its view
        // has gone.
        target.avatarImg = null;
        target.nameTv = null;
        target.balanceTv = null;
        target.numTv = null;
        target.loginLayout = null;
        target.loginedLayout = null;
        target.headZoomScrollView = null;
        target.payNoTv = null;
        target.receivingNoTv = null;
        target.completeNoTv = null;
        target.refundNoTv = null;
        target.userLevelName=null;
        // Removing the listener breaks the link from the view back to the fragment captured in the
        // listener; dropping the reference afterwards lets the view itself be released.
        avatarView.setOnClickListener(null);
        avatarView = null;
        balanceView.setOnClickListener(null);
        balanceView = null;
        orderListView.setOnClickListener(null);
        orderListView = null;
        payView.setOnClickListener(null);
        payView = null;
        receivingView.setOnClickListener(null);
        receivingView = null;
        completeView.setOnClickListener(null);
        completeView = null;
        refundView.setOnClickListener(null);
        refundView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        followView.setOnClickListener(null);
        followView = null;

        // The onClick group is detached the same way; any clickable view added in the constructor
        // needs a matching pair of lines here, or it keeps its listener.
        nearbyView.setOnClickListener(null);
        nearbyView = null;
        goodsView.setOnClickListener(null);
        goodsView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
        telView.setOnClickListener(null);
        telView = null;


        loginView.setOnClickListener(null);
        loginView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
