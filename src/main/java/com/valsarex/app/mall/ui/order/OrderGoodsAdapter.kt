package com.valsarex.app.mall.ui.order

import com.valsarex.app.mall.R
import com.valsarex.app.mall.entity.user.OrderListEntity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.startActivity

/**
 * The thumbnails of an order of several goods in the order list; a tap opens the order's detail
 * as the row does.
 */
class OrderGoodsAdapter(private val adapter: OrderListAdapter, private val order: OrderListEntity.OrderListBean, private val position: Int,
                        layoutRes: Int, list: List<OrderListEntity.OrderListBean.OrderGoodsBean>)
    : _BaseRecyclerAdapter<OrderListEntity.OrderListBean.OrderGoodsBean>(layoutRes, list) {

    override fun bindViewHolder(holder: _ViewHolder, i: Int, s: OrderListEntity.OrderListBean.OrderGoodsBean) {
        holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.goods_img)
        holder.rootView.setOnClickListener { it.context.startActivity<OrderDetailActivity>("extra_id" to order.order_sn) }
    }
}
