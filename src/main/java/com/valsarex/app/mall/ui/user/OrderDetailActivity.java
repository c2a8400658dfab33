/*
 * Shows one shop order's details: it requests the order by the id passed in the launching Intent,
 * and each request's result drives the next step. When the detail arrives, initData fills the
 * labels and uses the status name to decide which buttons show, whether the payment countdown
 * starts and whether logistics are requested. It also builds the goods list. The click handlers
 * then start cancel or confirm requests, which finish the screen with RESULT_OK, or open payment,
 * goods, logistics or review screens. The loaded entity `en`, the adapter and the timer are fields
 * shared between these callbacks, onActivityResult and onDestroy.
 */
package com.valsarex.app.mall.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseActivity;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.user.LogisticsDetail;
import com.valsarex.app.mall.entity.user.OrderDetailEntity;
import com.valsarex.app.mall.http.LoadData;
import com.valsarex.app.mall.http.LoadingHelper;
import com.valsarex.app.mall.http.SimpleLoadListener;
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity;
import com.valsarex.app.mall.ui.shop.PayActivity;
import com.valsarex.app.mall.widget.FrescoImageView;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.utils._Lists;
import com.zhusx.core.utils._Strings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.btn_cancle)
    Button cancelBtn;
    @BindView(R.id.layout_content)
    View contentLayout;
    @BindView(R.id.tv_num)
    TextView orderSnTv;
    @BindView(R.id.tv_status)
    TextView orderStatusTv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_address)
    TextView addressTv;
    @BindView(R.id.tv_phone)
    TextView phoneTv;
    @BindView(R.id.tv_totalPrice)
    TextView totalPriceTv;
    @BindView(R.id.tv_taxes)
    TextView taxesTv;
    @BindView(R.id.tv_freight)
    TextView freightTv;
    @BindView(R.id.tv_discount)
    TextView discountTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.tv_date)
    TextView dateTv;
    @BindView(R.id.btn_submit)
    TextView submitTv;
    @BindView(R.id.btn_pay)
    Button payBtn;
    @BindView(R.id.btn_resetBuy)
    Button resetBuyBtn;
    @BindView(R.id.layout_pay)
    View payLayout;
    @BindView(R.id.layout_pay_date)
    View payDateLayout;
    @BindView(R.id.layout_logistics)
    ViewGroup logisticsLayout;
    @BindView(R.id.tv_logistics_title)
    TextView logisticsTitleTv;
    @BindView(R.id.tv_logistics_date)
    TextView logisticsDateTv;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * One LoadData per endpoint; each has its own completion listener set in onCreate, so a result
     * always comes back to the handler for its own endpoint.
     */
    LoadData<OrderDetailEntity> loadData;
    LoadData<Void> cancelOrder;
    LoadData<Void> confirmOrder;
    LoadData<LogisticsDetail> logisticsData;
    @BindView(R.id.tv_pay_time)
    TextView payTimeTv;
    @BindView(R.id.tv_order_type)
    TextView orderTypeTv;
    @BindView(R.id.tv_priceName)
    TextView priceNameTv;

    /**
     * Created only for an unpaid order with time left; onFinish sets it back to null.
     */
    CountDownTimer timer;
/**
 * Kept as a field so onActivityResult can find and refresh the reviewed row by position.
 */
BaseListAdapter<OrderDetailEntity.EmptyBean> adapter;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_detail);
        ButterKnife.bind(this);
        loadData = new LoadData<>(LoadData.Api.OrderDetail, this);
        // LoadingHelper is bound to contentLayout; the success path goes through initData, which
        // is the only place the screen is filled.
        loadData._setOnLoadingListener(new LoadingHelper<OrderDetailEntity>(contentLayout, loadData) {
            @Override
            public void __onComplete(HttpRequest<Object> request, HttpResult<OrderDetailEntity> result) {
                initData(result.getData());
            }
        });
        cancelOrder = new LoadData<>(LoadData.Api.CancelOrder, this);
        cancelOrder._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast(result.getMessage());
                // RESULT_OK tells the screen that started this one that the order changed before
                // it closes.
                setResult(RESULT_OK);
                finish();
            }
        });
        confirmOrder = new LoadData<>(LoadData.Api.ConfirmOrder, this);
        confirmOrder._setOnLoadingListener(new SimpleLoadListener<Void>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<Void> result) {
                showToast(result.getMessage());
                setResult(RESULT_OK);
                finish();
            }
        });
        logisticsData = new LoadData<>(LoadData.Api.LogisticsDetail, this);
        logisticsData._setOnLoadingListener(new SimpleLoadListener<LogisticsDetail>() {
            @Override
            public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<LogisticsDetail> result) {
                // Only the first track entry is shown; if the track list is empty the logistics
                // layout is left as it is.
                if (!_Lists.isEmpty(result.getData().track)) {
                    logisticsLayout.setVisibility(View.VISIBLE);
                    logisticsTitleTv.setText(result.getData().track.get(0).text);
                    logisticsDateTv.setText(result.getData().track.get(0).time);

                }
            }
        });
        // The whole screen depends on this single request, keyed by the "extra_id" extra.
        loadData._loadData(getIntent().getStringExtra("extra_id"));
    }

    /**
     * The last loaded detail. The click handlers and the list adapter read it, so it is set before
     * any view is filled.
     */
    OrderDetailEntity en;

    /**
     * Fills every label from one detail object, then branches on order type and on status name;
     * the status branch sets the price caption, button visibility, the countdown and the logistics
     * request.
     */
    private void initData(OrderDetailEntity en) {
        this.en = en;
        this.orderSnTv.setText(en.order.order_sn);
        this.nameTv.setText(en.order.consignee);
        this.addressTv.setText(en.order.address);
        this.phoneTv.setText(_Strings.hideMiddleText(en.order.mobile,3));
        this.totalPriceTv.setText(formatRMB(en.order.goods_amount));
        this.taxesTv.setText(formatRMB(en.order.tax_fee));
        this.freightTv.setText(formatRMB(en.order.shipping_fee));
        this.discountTv.setText(formatRMB(en.order.discount_money));
        this.priceTv.setText(formatRMB(en.order.total_amount));
        // created_at holds seconds, and appending "000" to its text turns it into milliseconds for
        // Date; for example "1234" becomes 1234000.
        this.dateTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(en.order.created_at+"000"))));
        //当前订单状态：待付款,待发货,待收货,已完成 ,已退款
        orderStatusTv.setText(en.order.order_status_name);

        // Codes "0" to "4" map to customs/shipping labels; any other code leaves orderTypeTv
        // unchanged.
        switch (en.order.order_type) {
            case "0":
                //完税
                orderTypeTv.setText("完税");
                break;
            case "1":
                //保税
                orderTypeTv.setText("保税");
                break;
            case "2":
                orderTypeTv.setText("保税直邮");
                break;
            case "3":
                orderTypeTv.setText("快件直邮");
                break;
            case "4":
                orderTypeTv.setText("转口贸易");
                break;
        }
        // Matched against the exact server text: refunded, cancelled, awaiting payment, awaiting
        // shipment, awaiting receipt and completed. An unknown name only keeps the default caption
        // and buttons.
        switch (en.order.order_status_name) {
            case "已退款":
                priceNameTv.setText("实付款:");
                break;
                case "已取消":
                    priceNameTv.setText("金额:");
                break;

            case "待付款":
                priceNameTv.setText("需付款:");
                // Pay and cancel are offered only while the order awaits payment.
                payBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                orderStatusTv.setText("等待付款");
                //剩余交易时间（秒数）
                if (en.order.remain_at > 2) {
                    payDateLayout.setVisibility(View.VISIBLE);
                    // Hours and minutes are truncated, e.g. 5400 s gives 5400/60/60 = 1 and
                    // 5400%3600/60 = 30, so "1小时30分钟".
                    payTimeTv.setText(String.format("%s小时%s分钟",en.order.remain_at / 60 / 60,en.order.remain_at % 3600 / 60));
                    // Total length is remain_at in ms, with a tick each minute, so the label is
                    // refreshed about once a minute from the time left.
                    timer = new CountDownTimer(en.order.remain_at * 1000, 60 * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long t = millisUntilFinished / 1000;
                            payTimeTv.setText(String.format("%s小时%s分钟",t / 60 / 60,t % 3600 / 60));
                        }

                        @Override
                        public void onFinish() {
                            payDateLayout.setVisibility(View.GONE);
                            // Cleared so onDestroy does not cancel a finished timer.
                            timer=null;
                        }
                    };
                    timer.start();
                }
                break;
            case "待发货":
                priceNameTv.setText("实付款:");

                break;
            case "待收货":

                priceNameTv.setText("实付款:");

                // String.valueOf lets the switch compare text whatever numeric type
                // shipping_status has. Status 1 shows the confirm-receipt button and falls through
                // to the logistics request; status 2 only requests logistics.
                switch (String.valueOf(en.order.shipping_status)) {
                    case "1":
                        submitTv.setVisibility(View.VISIBLE);
                        // falls through: logistics are loaded for status 1 and 2
                    case "2":
                        // Logistics are only requested when there is a first logistics record with
                        // a non-empty tracking number.
                        if (!_Lists.isEmpty(en.order_logistics)&&!TextUtils.isEmpty(en.order_logistics.get(0).tracking_no)) {
                            logisticsData._loadData(en.order_sn,en.order_logistics.get(0).tracking_no);
                        }
                        break;
                }
                break;
            case "已完成":

                priceNameTv.setText("实付款:");
                // Buy-again is offered only for an order with exactly one item, because its
                // handler opens new_goods_data.get(0).
                if (_Lists.size(en.new_goods_data) == 1) {
                    resetBuyBtn.setVisibility(View.VISIBLE);
                }
                if (!_Lists.isEmpty(en.order_logistics)&&!TextUtils.isEmpty(en.order_logistics.get(0).tracking_no))  {
                    logisticsData._loadData(en.order_sn,en.order_logistics.get(0).tracking_no);
                }
                break;
        }
        listView.setAdapter(adapter = new BaseListAdapter<OrderDetailEntity.EmptyBean>(en.new_goods_data) {
            @Override
            public View getView(LayoutInflater inflater, final OrderDetailEntity.EmptyBean goods, final int position, View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_list_order_goods);
                ((FrescoImageView) holder.getView(R.id.iv_image)).setImageURI(goods.goods_img);
                holder.setText(R.id.tv_name, goods.goods_name);
                holder.setText(R.id.tv_description, String.format("数量 : %s  规格 : %s", goods.number, goods.goods_spec));
                holder.setText(R.id.tv_price, formatRMB(goods.final_price));
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(v.getContext(), GoodsDetailActivity.class)
                                .putExtra("extra_String", goods.goods_sn));
                    }
                });
                // Both branches set visibility because ListView reuses row views, and a reused row
                // would keep the previous state.
                if (en.order.order_status_name.equals("已完成")) {
                    holder.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.tv_comment).setVisibility(View.GONE);
                }
                // commented == 1 shows "view review"; any other value shows "write a review".
                holder.setText(R.id.tv_comment, goods.commented==1 ? "查看点评" : "我要点评");
                holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 999 equals SEND_COMENT_REQUEST_CODE, and the row position
                        // is passed so the result can mark the same item.
                        MyCommentActivity.goToMyCommentActivityForResult(OrderDetailActivity.this,en.order,goods,999,position);
                    }
                });
                return holder.rootView;
            }
        });

    }

    @OnClick({R.id.btn_submit,
            R.id.btn_pay,
            R.id.btn_cancle,
            R.id.btn_resetBuy,
            R.id.layout_logistics})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                //确认收货
                confirmOrder._loadData(en.order_sn);
                break;
            case R.id.btn_pay:
                // 支付
                startActivity(new Intent(view.getContext(), PayActivity.class).putExtra("extra_id", en.order_sn));
                break;
            case R.id.btn_cancle:
                // Cancel returns through the cancelOrder listener, which toasts, sets RESULT_OK
                // and finishes.
                cancelOrder._loadData(en.order.order_sn);

                break;
            case R.id.btn_resetBuy:
                // 再次购买
                startActivity(new Intent(view.getContext(), GoodsDetailActivity.class)
                        .putExtra("extra_String", en.new_goods_data.get(0).goods_sn));
                break;
            case R.id.layout_logistics:
                //物流信息详情
                if (!_Lists.isEmpty(en.order_logistics)) {
                    startActivity(new Intent(view.getContext(), LogisticsDetailActivity.class)
                            .putExtra("extra_String", en.order_logistics.get(0).tracking_no)
                            .putExtra("extra_id", en.order.order_sn));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update views after the activity is destroyed.
        if (timer!=null){
            timer.cancel();
        }
    }

    private static final int SEND_COMENT_REQUEST_CODE=999;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==SEND_COMENT_REQUEST_CODE&&resultCode==RESULT_OK){
            // The position comes back from the review screen; 0 is used if the extra is absent.
            int position= data.getIntExtra("extra_Integer",0);
            OrderDetailEntity.EmptyBean goods= adapter.getItem(position);
            // Marks the item locally so the row switches to "view review" without reloading the
            // order.
            goods.commented=1;
            adapter._setItemToUpdate(goods);
        }
    }
}
