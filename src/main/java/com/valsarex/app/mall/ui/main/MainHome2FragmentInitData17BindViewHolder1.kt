/*
 * Click listener that opens a block entry's banner URL through the adapter's fragment. The banner
 * must be non-null at click time, because !! throws otherwise.
 */
package com.valsarex.app.mall.ui.main

import android.view.View
import com.valsarex.app.mall.entity.category.HomeBlockEntity

internal class MainHome2FragmentInitData17BindViewHolder1(
  val outer: HomeBlockAdapter,
  val s: HomeBlockEntity
) : View.OnClickListener {
  override fun onClick(p0: View?) {
    outer.fragment.startActivityForUrl(s.banner!!.url)
  }
}
