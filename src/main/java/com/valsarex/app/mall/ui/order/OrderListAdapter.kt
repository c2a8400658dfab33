/*
 * Binds each order in a list to one of two row layouts and wires its taps to after-sales and
 * detail screens. getItemViewType counts the order's goods and getLayoutResource maps that type to
 * a layout, so an order with exactly one good gets an image-and-name row while any other count
 * gets a nested horizontal list driven by OrderGoodsAdapter. bindViewHolder fills the texts, sets
 * which action buttons show from the status name, and attaches click listeners that start
 * activities for result through the fragment passed to the constructor, which also formats the
 * price.
 */
package com.valsarex.app.mall.ui.order

import com.valsarex.app.mall.ui.user.OrderListActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.user.OrderListEntity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Lists
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.support.v4.startActivityForResult

/**
 * @Description  订单列表页面适配器
 *
 */
class OrderListAdapter constructor(private val orderFragment: OrderListActivity.OrderFragment) : _BaseRecyclerAdapter<OrderListEntity.OrderListBean>() {

    /**
     * Type 0 maps to item_list_user_order and type 1 to item_list_user_order2; bindViewHolder
     * repeats the same goods-count test, so it only looks up views that exist in the layout picked
     * here.
     */
    override fun getLayoutResource(viewType: Int): Int {

        //判断多种布局类型
        return if (viewType == 0) {
            com.valsarex.app.mall.R.layout.item_list_user_order
        } else {
            com.valsarex.app.mall.R.layout.item_list_user_order2
        }


    }

    override fun getItemViewType(position: Int): Int {
        //只有一件商品时为 0，否则为 1
        val isShowType = _Lists.size((getItem(position) as OrderListEntity.OrderListBean).order_goods)
        // Exactly one good gives type 0; zero, two or more give type 1, so an order with 3 goods
        // gets the nested list layout.
        return if (isShowType == 1) {
            0
        } else {
            1
        }
    }

    /**
     * Rows are reused, so each status branch below sets the visibility of tv_submit, tv_cancel and
     * tv_comment itself instead of trusting what a previous order left behind; tv_cancel ends up
     * hidden in every branch.
     */
    override fun bindViewHolder(viewHolder: _ViewHolder, position: Int, orderListBean: OrderListEntity.OrderListBean) {
        viewHolder.setText(R.id.tv_status, orderListBean.order_status_name)
        viewHolder.setText(com.valsarex.app.mall.R.id.tv_order_type_value, orderListBean.order_type_value)
        viewHolder.setText(com.valsarex.app.mall.R.id.tv_order, orderListBean.order_sn)
        viewHolder.setText(R.id.tv_price, orderFragment!!.formatRMB(orderListBean.total_amount))
        // Only the value 1 shows the after-sales entry; any other value hides it, which also
        // clears it on a reused row.
        if (orderListBean.can_refund == 1) {
            viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_after).visibility = View.VISIBLE
        } else {
            viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_after).visibility = View.GONE
        }

        // The match is on the exact status text; any status not listed falls to else, which hides
        // all three actions and uses the pay-due label.
        when (orderListBean.order_status_name) {
            "待付款" -> {
                // A value of 0 labels the button as pay now; any other value labels the same
                // button as share.
                if (orderListBean.is_client_buy == 0) {
                    viewHolder.setText(R.id.tv_submit, "立即付款")
                } else {
                    viewHolder.setText(R.id.tv_submit, "分享")
                }
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.GONE
                // The count is inserted as a string, so an order_goods_count of 3 gives "共3件商品
                // 需支付".
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 需支付", orderListBean.order_goods_count))
            }
            "待发货" -> {
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.GONE
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count))
            }
            "待收货" -> {
                viewHolder.setText(R.id.tv_submit, "确认收货")
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.GONE
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count))
            }
            "已完成" -> {
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.VISIBLE
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count))
            }
            "已取消" -> {
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.GONE
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 金额", orderListBean.order_goods_count))
            }
            "已退款" -> {
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.GONE
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 实付款", orderListBean.order_goods_count))
            }
            else -> {
                viewHolder.getView<View>(R.id.tv_submit).visibility = View.GONE
                viewHolder.getView<View>(R.id.tv_cancel).visibility = View.GONE
                viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_comment).visibility = View.GONE
                viewHolder.setText(R.id.tv_count, String.format("共%s件商品 需支付", orderListBean.order_goods_count))
            }
        }
        //如果订单中商品的种类数只有一个的时候呈现 iv_image
        if (_Lists.size((this.getItem(position) as OrderListEntity.OrderListBean).order_goods) == 1) {
            // Index 0 exists because the size check above is exactly 1.
            val order_goods = orderListBean.order_goods[0]
            viewHolder.getView<FrescoImageView>(R.id.iv_image).setImageURI(orderListBean.order_goods[0].goods_img)
            viewHolder.setText(R.id.tv_name, order_goods.goods_name)
        } else {
            //如果订单中不止一个，则使用 horizontal
            val recyclerView = viewHolder.getView<RecyclerView>(com.valsarex.app.mall.R.id.horizontal)
            // A new layout manager and OrderGoodsAdapter are built on every bind, replacing
            // whatever a reused row held; the nested adapter gets this adapter, the order, its
            // position, the item layout and the goods list.
            val layoutManager = LinearLayoutManager(viewHolder.rootView.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = layoutManager
            val order_goods = (getItem(position) as OrderListEntity.OrderListBean).order_goods
            val orderGoodsAdapter = OrderGoodsAdapter(this, orderListBean, position, com.valsarex.app.mall.R.layout.item_list_user_order_goods, order_goods)
            recyclerView.adapter = orderGoodsAdapter
        }
        // Starts AfterSalesCreateActivity through the fragment, so its result with REQUEST_ID
        // comes back to the fragment.
        viewHolder.getView<View>(com.valsarex.app.mall.R.id.tv_after).setOnClickListener {
            // order_sn is passed under "extra_id", the same key the detail screen receives.
            orderFragment!!.startActivityForResult<AfterSalesCreateActivity>(OrderListActivity.OrderFragment.REQUEST_ID, "extra_id" to orderListBean.order_sn)
        }
        viewHolder.rootView.setOnClickListener {
            // When REQUEST_ID equals 42 the detail screen is started from the host activity, so
            // the result goes to the activity's onActivityResult, and a tap does nothing while the
            // fragment has no activity; any other value starts it from the fragment, which then
            // receives the result.
            if (OrderListActivity.OrderFragment.REQUEST_ID == 42) {
                val activity = orderFragment!!.activity
                if (activity != null) {
                    activity!!.startActivityForResult<OrderDetailActivity>(
                            OrderListActivity.OrderFragment.REQUEST_ID,
                            "extra_id" to orderListBean.order_sn)
                }
            } else {
                orderFragment!!.startActivityForResult<OrderDetailActivity>(OrderListActivity.OrderFragment.REQUEST_ID, "extra_id" to orderListBean.order_sn)
            }
        }
    }
}
