/*
 * Function object that, given a banner entry, shows its content image in the fragment's iv_image2
 * view and opens its url through the fragment when tapped.
 */
package com.valsarex.app.mall.ui.main

import com.valsarex.app.mall.R
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.widget.FrescoImageView

class InitDataImage2Binder(val fragment: MainHome2Fragment) : (HomePageV2Entity.Banner) -> Unit {
    override fun invoke(en: HomePageV2Entity.Banner) {
        // The fragment's view must already exist when this runs, since a null view throws here.
        fragment.view!!.findViewById<FrescoImageView>(R.id.iv_image2)
                .setImageURI(en.content)
        fragment.view!!.findViewById<FrescoImageView>(R.id.iv_image2).setOnClickListener {
            fragment.startActivityForUrl(en.url);
        }
    }
}
