/*
 * Binds a flat list of goods into recycler rows showing cover image, name, shop price and a
 * struck-through market price, and opens the goods detail screen when a row is tapped.
 */
package com.valsarex.app.mall.ui.main

import android.graphics.Paint
import android.widget.TextView
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomeGoodsEntity
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.startActivity

class HomeGoodsAdapter(val fragment: MainHome2Fragment,
                       layoutId: Int) : _BaseRecyclerAdapter<HomeGoodsEntity>(layoutId) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomeGoodsEntity) {
        holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(item.cover_url)
        holder.getView<TextView>(R.id.tv_name).text = item.goods_name
        holder.getView<TextView>(R.id.tv_price).text = "¥${item.shop_price}"
        // The strike-through paint flag draws the market price crossed out next to the shop price.
        holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_marketPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_marketPrice).text = "¥${item.market_price}"
        holder.rootView.setOnClickListener {
            // goods_sn goes under the key extra_String, the same key the block adapter uses for
            // its fourth goods cell.
            fragment.requireActivity().startActivity<GoodsDetailActivity>("extra_String" to item.goods_sn)
        }
    }
}
