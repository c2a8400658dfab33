/*
 * An overflow menu shown as a drop-down under an anchor view. While it is open the host activity's
 * window is dimmed to half alpha, and the dim is lifted when it closes. Its four entries open the
 * main, search or followed-goods screens, or hand sharing to an optional IShare callback, and each
 * entry closes the menu afterwards. Touches outside the popup also close it.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.ui.goods.SearchActivity;
import com.valsarex.app.mall.ui.main.MainActivity;
import com.valsarex.app.mall.ui.user.FollowGoodsActivity;

public class MenuPopupWindow extends PopupWindow {
    /**
     * Optional; when it is null the share entry only closes the menu.
     */
    IShare iShare;

    public MenuPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_menu, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the menu and is consumed, so it does not also reach the
                // views beneath.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 此方法用来设置popup以外的区域是否需要变暗
     */

    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup: 0.5 dims it and 1
        // restores it.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(final View anchor) {
        super.showAsDropDown(anchor);
        // The anchor's context must be an Activity or this cast throws; the dismiss listener set
        // next replaces any listener set earlier.
        backgroundAlpha((Activity) anchor.getContext(), 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) anchor.getContext(), 1f);
            }
        });
    }

    @OnClick({R.id.tv_home, R.id.tv_share, R.id.tv_search, R.id.tv_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home://去首页
                // Each navigation entry starts its screen from the clicked view's context before
                // dismissing.
                view.getContext().startActivity(new Intent(view.getContext(),
                        MainActivity.class));
                dismiss();
                break;
            case R.id.tv_share://分享
                if (iShare != null) {
                    iShare.share();
                }
                dismiss();
                break;
            case R.id.tv_search://搜索
                view.getContext().startActivity(new Intent(view.getContext(),
                        SearchActivity.class));
                dismiss();
                break;
            case R.id.tv_follow://去收藏
                view.getContext().startActivity(new Intent(view.getContext(),
                        FollowGoodsActivity.class));
                dismiss();
                break;
        }
    }

    public void setIShare(IShare iShare) {
        this.iShare = iShare;
    }

    /**
     * Implemented by the host to perform sharing when the share entry is chosen.
     */
    public interface IShare {
        void share();
    }
}
