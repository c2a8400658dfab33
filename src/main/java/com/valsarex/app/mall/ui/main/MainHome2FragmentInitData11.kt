/*
 * Recycler adapter that shows each banner entry as an image and opens its URL when the row is
 * tapped. The row layout and the banner list are passed to the base adapter, which calls
 * bindViewHolder for each position.
 */
package com.valsarex.app.mall.ui.main

import android.view.View
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

class MainHome2FragmentInitData11(
  private val fragment: MainHome2Fragment,
  private val data: HomePageV2Entity,
  layoutId: Int,
  datas: List<HomePageV2Entity.Banner>
) : _BaseRecyclerAdapter<HomePageV2Entity.Banner>(layoutId, datas) {

  override fun bindViewHolder(holder: _ViewHolder, position: Int, s: HomePageV2Entity.Banner) {
    holder.getView<FrescoImageView>(R.id.iv_image).setImageURI(s.content)
    // A new listener is set on every bind, so a recycled row opens the URL of the banner it now
    // shows.
    holder.rootView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        fragment.startActivityForUrl(s.url)
      }
    })
  }
}
