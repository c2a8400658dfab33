/*
 * Click listener bound to one home block; each tap reads entity.photo.url at that moment and hands
 * it to the fragment's startActivityForUrl.
 */
package com.valsarex.app.mall.ui.main

import android.view.View
import com.valsarex.app.mall.entity.category.HomeBlockEntity

/**
 * Opens the block's photo link.
 */
internal class BindPhotoClick(private val fragment: MainHome2Fragment, private val entity: HomeBlockEntity) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivityForUrl(entity.photo.url)
    }
}
