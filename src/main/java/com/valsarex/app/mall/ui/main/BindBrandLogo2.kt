/*
 * Binds one brand into the second logo slot: its icon goes into the iv_logo2 image view, and a tap
 * there passes the brand link to the fragment.
 */
package com.valsarex.app.mall.ui.main

import com.valsarex.app.mall.R
import com.valsarex.app.mall.entity.category.HomeBlockEntity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._ViewHolder

/**
 * HOME2 第二个品牌logo
 * */
internal class BindBrandLogo2(private val fragment: MainHome2Fragment, private val holder: _ViewHolder) : (HomeBlockEntity.Brand) -> Unit {
    override fun invoke(entity: HomeBlockEntity.Brand) {
        holder.getView<FrescoImageView>(R.id.iv_logo2).setImageURI(entity.brand_ico_url)
        // Each call replaces the earlier listener, so a rebound holder opens only the latest
        // brand's link.
        holder.getView<FrescoImageView>(R.id.iv_logo2).setOnClickListener {
            fragment.startActivityForUrl(entity.brand_url)
        }
    }
}
