/*
 * Fills the first new-goods slot on the home fragment's view with a goods entry's cover image and
 * name. Tapping the slot opens the goods detail screen for that item.
 */
package com.valsarex.app.mall.ui.main

import android.widget.LinearLayout
import android.widget.TextView
import com.valsarex.app.mall.entity.category.HomeGoodsEntity
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.widget.FrescoImageView
import org.jetbrains.anko.startActivity

internal class MainHome2FragmentInitData13(val fragment: MainHome2Fragment) : Function1<HomeGoodsEntity, Unit> {
    override fun invoke(goods: HomeGoodsEntity) {
        //new goods
        fragment.view!!.findViewById<FrescoImageView>(com.valsarex.app.mall.R.id.iv_newGoodsImage1).setImageURI(goods.cover_url)
        fragment.view!!.findViewById<TextView>(com.valsarex.app.mall.R.id.tv_newGoodsName1).text = goods.goods_name
        // The fragment's view must exist here, because view!! throws if it is null.
        fragment.view!!.findViewById<LinearLayout>(com.valsarex.app.mall.R.id.layout_newGoods1).setOnClickListener {
            // The goods serial number is passed as an intent extra under the key extra_String.
            fragment.requireActivity().startActivity<GoodsDetailActivity>("extra_String" to goods.goods_sn)
        }
    }
}
