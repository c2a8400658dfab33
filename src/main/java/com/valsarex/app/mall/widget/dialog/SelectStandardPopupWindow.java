/*
 * A full-screen sheet for choosing a goods variant and quantity before adding to the cart or
 * buying. setData fills the price, code, image and warehouse, sets the buy and add buttons from
 * the sale and stock fields, and lists variants in a grid whose clicks ask the listener to load
 * another goods code. The plus and minus buttons change data.selectCount in steps of step, capped
 * by stock or by the purchase limit, writing it back into the entity the caller passed in. Showing
 * it dims the activity, and closing it restores the activity.
 */
package com.valsarex.app.mall.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.goods.GoodsDetailEntity;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.zhusx.core.adapter.Lib_BaseAdapter;

public class SelectStandardPopupWindow extends PopupWindow {

    @BindView(R.id.iv_image)
    FrescoImageView imageView;
    @BindView(R.id.tv_count)
    TextView countTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.tv_store)
    TextView storeTv;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tv_place)
    TextView placeTv;

    @BindView(R.id.tv_purchase)
    TextView buyTv;
    @BindView(R.id.tv_submit)
    TextView addTv;

    int goodsCarNo;
    /**
     * Quantity increment and decrement: 1 when start_type is 1, otherwise start_number; it is set
     * by setData.
     */
    int step;
    /**
     * Held from setData. The quantity, submit and purchase clicks read it, so setData with a
     * non-null entity must run before they are clicked.
     */
    GoodsDetailEntity data;
    SelectListener listener;

    public SelectStandardPopupWindow(@NonNull Context context, SelectListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_standard, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new View.OnTouchListener() {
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
    }

    /**
     * 此方法用来设置popup以外的区域是否需要变暗
     */

    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(final View anchor, int gravity, int x, int y) {
        super.showAtLocation(anchor, gravity, x, y);
        // The anchor's context must be an Activity; dismissing by any path restores the window
        // alpha to 1.
        backgroundAlpha((Activity) anchor.getContext(), 0.5f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) anchor.getContext(), 1f);
            }
        });
    }

    public void setData(GoodsDetailEntity data) {
        if (data == null) {
            return;
        }
        this.data = data;

        // For example, start_type 2 with start_number 5 gives a step of 5, so plus moves the count
        // by 5 each time.
        step = this.data.start_type == 1 ? 1 : this.data.start_number;

        if (data.is_delivery_warehouse) {
            placeTv.setVisibility(View.VISIBLE);
            placeTv.setText(data.warehouse_name);
        } else {
            placeTv.setVisibility(View.GONE);
        }

        // Sale state: off sale shows the delisted text. On sale with no stock, or with a limit set
        // above the stock, shows the sold-out text. In each of these cases buy is disabled and
        // add-to-cart is hidden.
        if ("1".equals(this.data.is_on_sale)) {
            if (this.data.storage_number <= 0) {
                addTv.setVisibility(View.GONE);
                buyTv.setEnabled(false);
                buyTv.setText("宝贝已抢光");
            } else {

                // A limit of -1 means no limit, and it skips this check.
                if (this.data.limit_number != -1 && this.data.limit_number > this.data.storage_number) {
                    addTv.setVisibility(View.GONE);
                    buyTv.setEnabled(false);
                    buyTv.setText("宝贝已抢光");
                } else {
                    buyTv.setText("立即购买");
                    buyTv.setEnabled(true);
                    //判断是否展示加入购物车
                    if (!"1".equals(this.data.is_add_cart)) {
                        addTv.setVisibility(View.GONE);
                    } else {
                        addTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            addTv.setVisibility(View.GONE);
            buyTv.setEnabled(false);
            buyTv.setText("宝贝已下架");
        }

        priceTv.setText("¥" + data.shop_price);
        storeTv.setText("商品货号:" + data.goods_sn);

        if (data.albums != null && data.albums.size() > 0) {
            // Only the first album image is shown; with no albums the previous image stays.
            imageView.setImageURI(data.albums.get(0).img_url);
        }

        countTv.setText(String.valueOf(data.selectCount));

        gridView.setAdapter(new BaseListAdapter<GoodsDetailEntity.SkuListBean>(data.sku_list) {
            @Override
            public View getView(LayoutInflater inflater, final GoodsDetailEntity.SkuListBean skuLstBean, int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_single_choice);
                TextView nameTv = (TextView) holder.getView(R.id.tv_name);
                nameTv.setText(skuLstBean.spec);
                // A variant counts as selected when its goods_sn equals the shown goods' code;
                // that variant is drawn red and the others black.
                final boolean isSelected = skuLstBean.goods_sn.equals(SelectStandardPopupWindow.this.data.goods_sn);
                holder.getView(R.id.tv_name).setSelected(isSelected);
                nameTv.setTextColor(Color.parseColor(isSelected ? "#FF0000" : "#000000"));
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the shown variant does nothing. Any other variant asks the
                        // listener to switch to its code, and the popup does not change its own
                        // data.
                        if (isSelected) return;//点击的是当前页面，不做处理
                        if (listener != null) {
                            listener.select(skuLstBean.goods_sn);
                        }
                    }
                });
                return holder.rootView;
            }
        });
    }

    public void setGoodsCarNum(int goodsCarNum) {
        goodsCarNo = goodsCarNum;
    }

    @OnClick({R.id.iv_close, R.id.tv_submit, R.id.tv_add, R.id.tv_delete, R.id.empty, R.id.tv_purchase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty:
            case R.id.iv_close:
                // The close icon and the empty area both close the popup and tell the listener.
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                }
                break;
            case R.id.tv_add:
                int limitNumber = data.limit_number;
                int storageNumber = data.storage_number;
                // With no limit (-1) the cap is storage_number, otherwise it is limit_number. For
                // example, with count 3, step 2 and limit 4, 3+2=5 exceeds 4, so a toast shows and
                // the count stays 3.
                if (limitNumber == -1) {
                    if (data.selectCount + step <= storageNumber) {
                        data.selectCount = data.selectCount + step;
                        countTv.setText(String.valueOf(data.selectCount));
                    } else {
                        Toast.makeText(view.getContext(), "已超出该商品最大库存", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (data.selectCount + step <= data.limit_number) {
                        data.selectCount = data.selectCount + step;
                        countTv.setText(String.valueOf(data.selectCount));
                    } else {
                        Toast.makeText(view.getContext(), "已超出该商品最大限购数量", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_delete:
                // The count never drops to zero or below: with count 2 and step 2, 2-2=0 fails the
                // check and nothing changes.
                if (data.selectCount - step > 0) {
                    data.selectCount = data.selectCount - step;
                    countTv.setText(String.valueOf(data.selectCount));
                }
                break;
            case R.id.tv_submit:
                // Only the goods id is passed; the chosen quantity is not passed and remains in
                // data.selectCount.
                if (listener != null) {
                    listener.addCar(data.id);
                }
                dismiss();
                break;
            case R.id.tv_purchase:
                if (listener != null) {
                    listener.goBuy(data.id);
                }
                dismiss();
                break;
        }

    }

    /**
     * Implemented by the host: select switches variant, dismiss follows a close, and addCar and
     * goBuy receive the goods id.
     */
    public interface SelectListener {
        void select(String goodsSn);

        void dismiss();

        void addCar(String goodId);

        void goBuy(String goodId);
    }
}
