/*
 * Binds banner entries into pager pages: each page loads the banner's content as an image, and a
 * tap hands the banner's url to the owning fragment's startActivityForUrl.
 */
package com.valsarex.app.mall.ui.main

import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BasePagerAdapter

class HomeBannerAdapter(val fragment: MainHome2Fragment, val data: HomePageV2Entity, layoutId: Int, list: List<HomePageV2Entity.Banner>)
    : _BasePagerAdapter<HomePageV2Entity.Banner>(layoutId, list) {

    override fun bindViewHolder(holder: _BasePagerAdapter._ViewsHolder, position: Int, item: HomePageV2Entity.Banner) {
        holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(item.content)
        // The listener sits on the page root, so a tap anywhere on the page opens the url.
        holder.rootView.setOnClickListener {
            fragment.startActivityForUrl(item.url)
        }
    }
}
