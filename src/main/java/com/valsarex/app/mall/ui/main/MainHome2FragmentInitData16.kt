/*
 * Recycler adapter for a list of goods entries. Each row shows the cover image, the name, the shop
 * price and a struck-through market price, and tapping the row opens the goods detail screen with
 * that item's serial number.
 */
package com.valsarex.app.mall.ui.main

import android.graphics.Paint
import android.widget.TextView
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomeGoodsEntity
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.startActivity

class MainHome2FragmentInitData16(
  private val fragment: MainHome2Fragment,
  private val data: HomePageV2Entity,
  layoutId: Int,
  datas: List<HomeGoodsEntity>
) : _BaseRecyclerAdapter<HomeGoodsEntity>(layoutId, datas) {
  override fun bindViewHolder(holder: _ViewHolder, position: Int, s: HomeGoodsEntity) {
    holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.cover_url)
    holder.getView<TextView>(R.id.tv_name).text = s.goods_name
    holder.getView<TextView>(R.id.tv_price).text = s.shop_price
    // The strike-through is set on every bind, so every row shows it, recycled rows included.
    holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_marketPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    // The market price gets a ¥ prefix: a market_price of 99.00 shows as ¥ 99.00. The shop price
    // above is shown exactly as given.
    holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_marketPrice).text = "¥ " + s.market_price

    holder.rootView.setOnClickListener {
      fragment.requireActivity().startActivity<GoodsDetailActivity>("extra_String" to s.goods_sn)
    }
  }
}
