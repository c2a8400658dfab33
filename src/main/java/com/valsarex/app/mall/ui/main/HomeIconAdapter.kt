/*
 * Binds icon entries into recycler rows with an image from ico_img and a label from ico_name, and
 * a tap passes ico_url to the fragment's startActivityForUrl, the same route banner taps take.
 */
package com.valsarex.app.mall.ui.main

import android.widget.TextView
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

class HomeIconAdapter(val fragment: MainHome2Fragment, val data: HomePageV2Entity, layoutId: Int, list: List<HomePageV2Entity.IconEntity>) : _BaseRecyclerAdapter<HomePageV2Entity.IconEntity>(layoutId,list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: HomePageV2Entity.IconEntity) {
        holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(item.ico_img)
        holder.getView<TextView>(R.id.tv_name).text = item.ico_name

        // The whole row is clickable, not just the icon image.
        holder.rootView.setOnClickListener {
            fragment.startActivityForUrl(item.ico_url)
        }
    }
}
