/*
 * Fills the first goods slot of a holder from one goods record, setting its cover image, name and
 * price, and makes the whole slot layout open the goods detail screen for that record.
 */
package com.valsarex.app.mall.ui.main

import android.view.View
import android.widget.TextView
import com.valsarex.app.mall.R
import com.valsarex.app.mall.entity.category.HomeGoodsEntity
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.internals.AnkoInternals

/**
 * HOME2 第一个商品
 * */
internal class BindGoodsItem1(private val fragment: MainHome2Fragment, private val holder: _ViewHolder) : (HomeGoodsEntity) -> Unit {
    override fun invoke(entity: HomeGoodsEntity) {
        holder.getView<FrescoImageView>(R.id.iv_goodsImage1).setImageURI(entity.cover_url)
        holder.getView<TextView>(R.id.tv_goodsName1).text = entity.goods_name
        // The text form of shop_price is appended after the ¥ sign unchanged, so any decimals or
        // rounding come from the value as it arrives.
        holder.getView<TextView>(R.id.tv_goodsPrice1).text = "¥" + entity.shop_price

        // The listener captures this call's entity, and a later invoke on the same holder replaces
        // it, so a tap always opens the most recently bound goods.
        holder.getView<View>(R.id.layout_goods1).setOnClickListener {
            // requireActivity() throws if the fragment is detached when tapped. The goods_sn is
            // passed under the extra key "extra_String".
            AnkoInternals.internalStartActivity(fragment.requireActivity(), GoodsDetailActivity::class.java, arrayOf("extra_String" to entity.goods_sn))
        }
    }
}
