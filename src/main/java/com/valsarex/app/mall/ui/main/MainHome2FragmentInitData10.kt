/*
 * Loads the third banner image on the home fragment's view from a banner entry, and makes tapping
 * that image open the banner's URL through the fragment.
 */
package com.valsarex.app.mall.ui.main

import android.view.View
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.widget.FrescoImageView

internal class MainHome2FragmentInitData10(val fragment: MainHome2Fragment) : Function1<HomePageV2Entity.Banner,Unit> {
     override fun invoke(en: HomePageV2Entity.Banner) {
        // The fragment's view must exist when this runs, because view!! throws if it is null.
        fragment.view!!.findViewById<FrescoImageView>(com.valsarex.app.mall.R.id.iv_image3).setImageURI(en.content)
        fragment.view!!.findViewById<FrescoImageView>(com.valsarex.app.mall.R.id.iv_image3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fragment.startActivityForUrl(en.url)
            }
        })
    }
}
