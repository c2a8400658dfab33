/*
 * Drives a photo grid for an after-sales request. Position 0 always shows a sample image from a
 * drawable, a null item acts as an add-photo slot, and any other item shows a picked file with a
 * close button. Tapping the sample or a photo opens GoodsDetailImgsDisplay with a one-element list
 * holding that image's URI. Tapping the add slot asks the activity to pick photos for this grid's
 * index. getItemCount caps the grid at maxTotal + 1 cells: the sample plus up to maxTotal others.
 */
package com.valsarex.app.mall.ui.order

import android.content.Intent
import android.net.Uri
import android.view.View
import com.business.android.westportshopping.R
import com.valsarex.app.mall.ui.goods.GoodsDetailImgsDisplay
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.utils._Uris

internal class PhotoUploadAdapter(private val activity: AfterSalesCreateActivity, private val resDrawable: Int,
                                  private val index: Int, private val maxTotal: Int, list: List<AfterSalesCreateActivity.UploadItem?>) : _BaseRecyclerAdapter<AfterSalesCreateActivity.UploadItem>(list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, s: AfterSalesCreateActivity.UploadItem?) {
        when (__getItemViewType(position)) {
            0 -> {
                // This local s shadows the item parameter; it holds the sample drawable's URI
                // string, which the click handler below reuses.
                val s = _Uris.fromResource(activity, resDrawable).toString()
                (holder.getView<View>(R.id.iv_image) as FrescoImageView).setImageURI(s)
                holder.getView<View>(R.id.iv_image).setOnClickListener {
                    val list = ArrayList<String>()
                    list.add(s)
                    val intent = Intent(activity, GoodsDetailImgsDisplay::class.java).putStringArrayListExtra("extra_ListSerializable", list)
                    activity.startActivity(intent)
                }
            }
            // Asks for at most maxTotal - itemCount + 2 photos: with maxTotal 3 and the sample,
            // one photo and the add slot, itemCount is 3, so 3 - 3 + 2 = 2 more.
            1 -> holder.getView<View>(R.id.iv_image).setOnClickListener { v -> activity.selectPhoto(index, maxTotal - itemCount + 2) }
            2 -> {
                val imageView = holder.getView<View>(R.id.iv_image) as FrescoImageView
                imageView.setImageURI(_Uris.fromFile(activity, s!!.file))
                holder.getView<View>(R.id.iv_image).setOnClickListener {
                    val list = ArrayList<String>()
                    list.add(Uri.fromFile(s.file).toString())
                    val intent = Intent(activity, GoodsDetailImgsDisplay::class.java).putStringArrayListExtra("extra_ListSerializable", list)
                    activity.startActivity(intent)
                }
                holder.getView<View>(R.id.iv_close).setOnClickListener { v -> _removeItemToUpdate(s) }
            }
        }
    }

    override fun getItemCount(): Int {
        // With maxTotal 3 and a list of five items (the sample, three photos and an add slot),
        // only the first 4 are shown.
        return Math.min(super.getItemCount(), maxTotal + 1)
    }

    // 0: sample image, 1: add-photo slot (null item), 2: picked photo
    override fun __getItemViewType(position: Int): Int {
        // Position 0 is checked before the item is looked at, so whatever the list holds at index
        // 0 is drawn as the sample.
        if (position == 0) return 0
        val item = getItem(position)
        if (item == null) return 1
        return 2
    }

    override fun getLayoutResource(viewType: Int): Int {
        when (viewType) {
            0 -> return com.valsarex.app.mall.R.layout.item_grid_upload_demo
            1 -> return com.valsarex.app.mall.R.layout.item_grid_upload_upload
            else -> return com.valsarex.app.mall.R.layout.item_grid_upload_image
        }
    }
}
