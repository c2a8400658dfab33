/*
 * When applied to a brand entry, this shows the brand's icon in the first logo slot of the
 * captured block row, and makes tapping that logo open the brand's URL through the adapter's
 * fragment.
 */
package com.valsarex.app.mall.ui.main

import com.valsarex.app.mall.entity.category.HomeBlockEntity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._ViewHolder

internal class MainHome2FragmentInitData17BindViewHolder10(
  val outer: HomeBlockAdapter,
  val holder: _ViewHolder
) : Function1<HomeBlockEntity.Brand, Unit> {
  override fun invoke(brand: HomeBlockEntity.Brand) {
    holder.getView<FrescoImageView>(com.valsarex.app.mall.R.id.iv_logo1).setImageURI(brand.brand_ico_url)
    holder.getView<FrescoImageView>(com.valsarex.app.mall.R.id.iv_logo1).setOnClickListener {
      outer.fragment.startActivityForUrl(brand.brand_url)
    }
  }
}
