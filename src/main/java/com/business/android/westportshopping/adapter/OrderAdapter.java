/*
 * Renders the user's order list. Each row shows the order number, plus a status text and action
 * buttons chosen from the order, shipping and pay status codes. It also holds a nested MyListView
 * of the order's goods backed by a new OrderGoodsAdapter. Taps on evaluate and logistics start
 * activities directly, while cancel, confirm, pay and goods taps report the row position through
 * ReceivingCallBack. Every bind reattaches the listeners, so a recycled row reports its current
 * position.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.ChecklogistActivity;
import com.business.android.westportshopping.activity.EvaluateActivity;
import com.business.android.westportshopping.object.OrderInfo;
import com.business.android.westportshopping.view.MyListView;

import java.util.List;

public class OrderAdapter extends ParentAdapter<OrderInfo> {


    /**
     * Must be non-null: the cancel, confirm, pay and goods-tap handlers call it without a check.
     */
    ReceivingCallBack back;

    public OrderAdapter(Context context, List<OrderInfo> list, ReceivingCallBack back) {
        super(context, list);
        this.back = back;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are looked up once per new row; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myorder, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.id_num = (TextView) convertView.findViewById(R.id.item_orderNum);
            vh.order_status = (TextView) convertView.findViewById(R.id.item_order_status);
            vh.goodslv = (MyListView) convertView.findViewById(R.id.item_order_goods_lv);
            vh.cancle = (Button) convertView.findViewById(R.id.orderdetail_cancelorder);
            vh.buyNow = (Button) convertView.findViewById(R.id.orderdetail_pay);
            vh.check = (Button) convertView.findViewById(R.id.orderdetail_check);
            vh.comfirm = (Button) convertView.findViewById(R.id.orderdetail_comfirm);
            vh.evaluate = (Button) convertView.findViewById(R.id.orderdetail_evaluate);
            vh.linear_1 = (LinearLayout) convertView.findViewById(R.id.linear_1);
            vh.linear_2 = (LinearLayout) convertView.findViewById(R.id.linear_2);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        OrderInfo info = list.get(position);
        // setInfo resets every button before applying the status, so visibility left over from a
        // recycled row is cleared.
        setInfo(vh, info);
        setListener(vh, position);
        return convertView;
    }


    /**
     * 设置下面的监听事件
     *
     * @param vh
     * @param position
     */
    private void setListener(ViewHolder vh, final int position) {
        vh.evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation screen is started with no extras, so this adapter passes it no
                // order data.
                Intent intent = new Intent(context, EvaluateActivity.class);
                context.startActivity(intent);
            }
        });
        vh.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callbacks receive only the row position, not the order object.
                back.cancleOrder(position);
            }
        });
        vh.comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back.click(position);
            }
        });
        vh.buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back.payNow(position);
            }
        });
        vh.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChecklogistActivity.class);
                // The order is read at tap time, and its goods list goes into the intent as a
                // fastjson string because the extra is a String.
                OrderInfo info = list.get(position);
                String invoice_no = info.getInvoice_no();
                int shipping_id = info.getShipping_id();
                intent.putExtra("invoice_no", invoice_no);
                intent.putExtra("shipping_id", shipping_id);
                String s = JSON.toJSONString(info.getList());
                intent.putExtra("goodsInfo", s);
                context.startActivity(intent);
            }
        });
        // A tap on any goods row opens the whole order's detail; the goods row index is ignored.
        vh.goodslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                back.toOrderDetail(position);
            }
        });
    }

    private void setInfo(ViewHolder vh, OrderInfo orderInfo) {
        vh.id_num.setText(orderInfo.getOrder_sn());
        orderInfo.getShipping_status();
        setShow(vh, orderInfo.getOrder_status(), orderInfo.getShipping_status(), orderInfo.getPay_status());
        // A new goods adapter is built on every bind for that order's goods list.
        OrderGoodsAdapter ogAdapter = new OrderGoodsAdapter(context, orderInfo.getList());
        vh.goodslv.setAdapter(ogAdapter);
    }

    /**
     * The checks are not exclusive and run in order, so a later match overrides an earlier one.
     * For example, order 1 with pay 5 and shipping 0 first matches "待发货", then ends as "已退款". A
     * state that matches no branch shows no action buttons and an empty status text.
     */
    private void setShow(ViewHolder vh, int order_status, int shipping_status, int pay_status) {
        // Every button and the text are reset first, so a state that matches no branch keeps
        // nothing from a recycled row; linear_1 is always shown, and linear_2 is not touched.
        vh.linear_1.setVisibility(View.VISIBLE);
        vh.comfirm.setVisibility(View.GONE);
        vh.check.setVisibility(View.GONE);
        vh.cancle.setVisibility(View.GONE);
        vh.buyNow.setVisibility(View.GONE);
        vh.evaluate.setVisibility(View.GONE);
        vh.order_status.setText("");
        // Unpaid case: order 0 or 1 with pay 0 or 1 shows cancel and pay. Example: order 0, pay 1
        // gives "等待付款".
        if ((order_status == 0 || order_status == 1) && (pay_status == 0 || pay_status == 1)) {
            vh.comfirm.setVisibility(View.GONE);
            vh.check.setVisibility(View.GONE);
            vh.cancle.setVisibility(View.VISIBLE);
            vh.buyNow.setVisibility(View.VISIBLE);
            vh.evaluate.setVisibility(View.GONE);
            vh.order_status.setText("等待付款");
        }
        // Paid, accepted orders (order 1, pay not 0 or 1) branch on shipping 0, 1 or 2; all three
        // show the logistics button.
        if (order_status == 1 && pay_status != 0 && pay_status != 1 && shipping_status == 0) {
            vh.comfirm.setVisibility(View.GONE);
            vh.check.setVisibility(View.VISIBLE);
            vh.cancle.setVisibility(View.GONE);
            vh.buyNow.setVisibility(View.GONE);
            vh.evaluate.setVisibility(View.GONE);
            vh.order_status.setText("待发货");
        }
        // Shipping 1 is the only state that shows the confirm-receipt button. Example: order 1,
        // pay 2, shipping 1.
        if (order_status == 1 && pay_status != 0 && pay_status != 1 && shipping_status == 1) {
            vh.comfirm.setVisibility(View.VISIBLE);
            vh.check.setVisibility(View.VISIBLE);
            vh.cancle.setVisibility(View.GONE);
            vh.buyNow.setVisibility(View.GONE);
            vh.evaluate.setVisibility(View.GONE);
            vh.order_status.setText("待收货");
        }
        if (order_status == 1 && pay_status != 0 && pay_status != 1 && shipping_status == 2) {
            vh.comfirm.setVisibility(View.GONE);
            vh.check.setVisibility(View.VISIBLE);
            vh.cancle.setVisibility(View.GONE);
            vh.buyNow.setVisibility(View.GONE);
            vh.evaluate.setVisibility(View.GONE);
            vh.order_status.setText("已完成");
        }
        // Order 2 replaces any earlier match whatever the pay and shipping codes are.
        if (order_status == 2) {
            vh.comfirm.setVisibility(View.GONE);
            vh.check.setVisibility(View.GONE);
            vh.cancle.setVisibility(View.GONE);
            vh.buyNow.setVisibility(View.GONE);
            vh.evaluate.setVisibility(View.GONE);
            vh.order_status.setText("已取消");
        }
        // Runs last, so pay 5 wins even over cancelled: order 2 with pay 5 ends as "已退款".
        if (pay_status == 5) {
            vh.comfirm.setVisibility(View.GONE);
            vh.check.setVisibility(View.GONE);
            vh.cancle.setVisibility(View.GONE);
            vh.buyNow.setVisibility(View.GONE);
            vh.evaluate.setVisibility(View.GONE);
            vh.order_status.setText("已退款");
        }
    }

    public void refresh(List<OrderInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which must be non-null and support addAll.
     */
    public void add(List<OrderInfo> result) {
        list.addAll(result);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView id_num, order_status;
        MyListView goodslv;
        Button buyNow, cancle, check, comfirm, evaluate;
        LinearLayout linear_1, linear_2;
    }

    /**
     * Each method receives the tapped row's position in this adapter's list.
     */
    public interface ReceivingCallBack {
        void cancleOrder(int position);

        void click(int position);

        void payNow(int position);

        void toOrderDetail(int position);
    }
}
