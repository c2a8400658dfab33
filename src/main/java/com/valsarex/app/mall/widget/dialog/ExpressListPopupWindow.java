/*
 * Full-screen popup listing shipping providers with a checkbox on the chosen one. The constructor
 * inflates and binds the layout, sets up outside-touch dismissal and fills the list. Showing the
 * popup dims the host activity, and dismissing it restores the activity. Tapping a row records
 * that provider's id in checkIndex, reports the row position to the listener and closes the popup,
 * while the submit and empty views only close it.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.user.OrderInfo;
import com.zhusx.core.adapter.Lib_BaseAdapter;

import java.util.List;

/**
 * * 物流公司列表
 */
public class ExpressListPopupWindow extends PopupWindow {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Holds a provider id, not a row position: rows compare it to shipping.id, so 0 preselects
     * only a provider whose id is 0.
     */
    int checkIndex = 0;
    ShippingClickListener listener;

    public ExpressListPopupWindow(@NonNull final Context context, final List<OrderInfo.ShippingProviderBean> data) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_express_select, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable lets the popup receive touches outside its content so they
        // can close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Touches outside the window arrive as ACTION_OUTSIDE and close the popup; all other
        // events pass on to normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.custom_window_top_bottom);
        initData(data);
    }

    public void setCheckIndex(int index) {
        this.checkIndex = index;
    }

    /**
     * Changes the alpha of the whole activity window, so 0.5 dims it behind the popup and 1
     * restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(final View anchor, int gravity, int x, int y) {
        super.showAtLocation(anchor, gravity, x, y);
        // The anchor's context must be an Activity, or this cast throws ClassCastException.
        backgroundAlpha((Activity) anchor.getContext(), 0.5f);
        // The dismiss listener is replaced on each show, so the dim is undone whenever the popup
        // closes, whatever closed it.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) anchor.getContext(), 1f);
            }
        });

    }

    public void setListener(ShippingClickListener listener) {
        this.listener = listener;
    }

    private void initData(final List<OrderInfo.ShippingProviderBean> data) {
        listView.setAdapter(new BaseListAdapter<OrderInfo.ShippingProviderBean>(data) {

            @Override
            public View getView(LayoutInflater inflater, final OrderInfo.ShippingProviderBean shipping, final int position, View contentView, ViewGroup parent) {
                // _getViewHolder reuses contentView when it can, which is why the checkbox is set
                // on both branches: a recycled row may carry the previous row's state.
                final Lib_BaseAdapter.ViewHolder holder = _getViewHolder(contentView, parent, R.layout.item_list_express);
                holder.setText(R.id.tv_name, shipping.name);
                if (checkIndex == shipping.id) {
                    holder.setCheck(R.id.checkbox, true);
                } else {
                    holder.setCheck(R.id.checkbox, false);
                }
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the provider id, while the listener below receives the list
                        // position.
                        checkIndex = shipping.id;
                        if (listener != null) {
                            listener.setShippingId(position);
                        }
                        dismiss();
                    }
                });

                return holder.rootView;
            }

        });
    }

    /**
     * Returns the provider id from the last row tap or setCheckIndex call.
     */
    public int getCheckId() {
        return checkIndex;
    }

    /**
     * Both views only close the popup; neither reports a selection.
     */
    @OnClick({R.id.tv_submit, R.id.empty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                dismiss();
                break;
            case R.id.empty:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ShippingClickListener {
        /**
         * Receives the tapped row's position in the list.
         */
        void setShippingId(int index);
    }
}
