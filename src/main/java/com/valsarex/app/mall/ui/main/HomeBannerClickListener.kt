/*
 * A click listener that asks the adapter's fragment to open the given banner's url whenever the
 * view it is attached to is tapped.
 */
package com.valsarex.app.mall.ui.main

import android.view.View
import com.valsarex.app.mall.entity.category.HomePageV2Entity

class HomeBannerClickListener(private val adapter: HomeBannerAdapter,
                              private val en: HomePageV2Entity.Banner)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.fragment.startActivityForUrl(en.url)
    }
}
