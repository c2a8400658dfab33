/*
 * Binds one home-page block per recycler row: an optional banner image, a main photo, three
 * category tags, four goods cells and four brand logos. Each slot is filled by passing one of the
 * block's lists, the target view, a fixed index and a binder object or lambda to the fragment's
 * loadItem. The adapter keeps no per-row state; the tag binders get the row position and the
 * shared colour palette.
 */
package com.valsarex.app.mall.ui.main

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomeBlockEntity
import com.valsarex.app.mall.ui.goods.GoodsDetailActivity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.startActivity

class HomeBlockAdapter(val fragment: MainHome2Fragment,
                       layoutId : Int
    )
    : _BaseRecyclerAdapter<HomeBlockEntity>( layoutId) {
    /**
     * Five colours are parsed once per adapter, and each tag binder gets its own IntArray copy
     * through toIntArray.
     */
    val colors = arrayOf(
            Color.parseColor("#FFBA5E"),
            Color.parseColor("#60DC75"),
            Color.parseColor("#79D8F0"),
            Color.parseColor("#C29AFE"),
            Color.parseColor("#EC8BEB")
    )

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomeBlockEntity) {


        // The banner shows only when the block has a banner whose content is neither null nor
        // empty, so an empty string hides it just like a missing banner.
        if (item.banner != null && !item.banner!!.content.isNullOrEmpty()) {
            holder.getView<FrescoImageView>(R.id.iv_banner).visibility = View.VISIBLE
            holder.getView<FrescoImageView>(R.id.iv_banner).setImageURI(item.banner!!.content)
            holder.getView<FrescoImageView>(R.id.iv_banner).setOnClickListener(
                    MainHome2FragmentInitData17BindViewHolder1(this,item)

            )
        } else {
            // Hiding is set explicitly because a reused row could still show a banner from an
            // earlier block.
            holder.getView<FrescoImageView>(R.id.iv_banner).visibility = View.GONE
        }

        holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(item.photo.content)
        holder.getView<FrescoImageView>(R.id.iv_image).setOnClickListener(

                BindPhotoClick(fragment, item)
        )


        // Indices 0, 1 and 2 take the first three entries of the category list for the three tag
        // views.
        fragment.loadItem(item.category, holder.getView(com.valsarex.app.mall.R.id.tv_tag1), 0,BindTag1(holder, position, colors.toIntArray()) )
        fragment.loadItem(item.category, holder.getView(com.valsarex.app.mall.R.id.tv_tag2), 1,BindTag2(holder, position, colors.toIntArray()) )
        fragment.loadItem(item.category, holder.getView(com.valsarex.app.mall.R.id.tv_tag3), 2,BindTag3(holder, position, colors.toIntArray()) )




        fragment.loadItem(item.goods_list, holder.getView(com.valsarex.app.mall.R.id.layout_goods1), 0,BindGoodsItem1(fragment, holder)
        )
        fragment.loadItem(item.goods_list, holder.getView(com.valsarex.app.mall.R.id.layout_goods2), 1,BindGoodsItem2(fragment, holder)
        )
        fragment.loadItem(item.goods_list, holder.getView(com.valsarex.app.mall.R.id.layout_goods3), 2,BindGoodsItem3(fragment, holder)
        )
        // The fourth goods cell is bound inline: it shows cover, name and shop price after a ¥
        // sign (a shop_price of 59 shows as ¥59), and a tap starts GoodsDetailActivity with
        // goods_sn under extra_String.
        fragment.loadItem(item.goods_list, holder.getView(com.valsarex.app.mall.R.id.layout_goods4), 3)
        { en ->
            holder.getView<FrescoImageView>(com.valsarex.app.mall.R.id.iv_goodsImage4).setImageURI(en.cover_url)
            holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_goodsName4).text = en.goods_name
            holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_goodsPrice4).text = "¥${en.shop_price}"
            holder.getView<View>(com.valsarex.app.mall.R.id.layout_goods4).setOnClickListener {
                fragment.requireActivity().startActivity<GoodsDetailActivity>("extra_String" to en.goods_sn)
            }

        }

        // Logos use indices 0 to 3 of brand_list, and the first binder gets the adapter instead of
        // the fragment.
        fragment.loadItem(item.brand_list, holder.getView(com.valsarex.app.mall.R.id.iv_logo1), 0,MainHome2FragmentInitData17BindViewHolder10(this, holder)
        )
        fragment.loadItem(item.brand_list, holder.getView(com.valsarex.app.mall.R.id.iv_logo2), 1,BindBrandLogo2(fragment, holder)
        )
        fragment.loadItem(item.brand_list, holder.getView(com.valsarex.app.mall.R.id.iv_logo3), 2,BindBrandLogo3(fragment, holder)

        )
        fragment.loadItem(item.brand_list, holder.getView(com.valsarex.app.mall.R.id.iv_logo4), 3,BindBrandLogo4(fragment, holder)

        )

    }
}
