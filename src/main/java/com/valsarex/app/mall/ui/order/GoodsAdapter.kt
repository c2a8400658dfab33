/*
 * Binds each goods row of an after-sales request and writes the user's edits straight back into
 * the bound Goods object. A row shows the item's name, image, chosen quantity, cause and
 * description. The plus and minus buttons move afterSalesCount between zero and the purchased
 * number, then redraw the whole list. The cause dialog takes its labels from the activity's
 * causeNames and maps the picked index to a causeType. Changing the cause or lowering the count
 * calls activity.resetUploadPhoto.
 */
package com.valsarex.app.mall.ui.order

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.shop.AfterOrderCreateEntity
import com.valsarex.app.mall.widget.FrescoImageView
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder

internal class GoodsAdapter(private val activity: AfterSalesCreateActivity, layoutRes: Int) : _BaseRecyclerAdapter<AfterOrderCreateEntity.Goods>(layoutRes) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, s: AfterOrderCreateEntity.Goods) {
        holder.getView<TextView>(R.id.tv_name).text = s.goods_name
        val goodsImg = holder.getView<FrescoImageView>(com.valsarex.app.mall.R.id.iv_goods)
        goodsImg.setImageURI(s.thumbnail_url)

        // A count of zero marks the item as not chosen for after-sales: the minus button is hidden
        // but keeps its space (INVISIBLE), while the tools row is removed from layout (GONE).
        if (s.afterSalesCount == 0) {
            holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_remove).visibility = View.INVISIBLE
            holder.getView<View>(com.valsarex.app.mall.R.id.layout_tools).visibility = View.GONE
            holder.getView<TextView>(R.id.tv_count).text = ""
        } else {
            holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_remove).visibility = View.VISIBLE
            holder.getView<View>(com.valsarex.app.mall.R.id.layout_tools).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_count).text = s.afterSalesCount.toString()
        }
        holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_cause).text = s.causeName
        val editDesc = holder.getView<EditText>(com.valsarex.app.mall.R.id.edit_desc)
        (editDesc.getTag(com.valsarex.app.mall.R.id.edit_desc) as? TextWatcher)?.let { editDesc.removeTextChangedListener(it) }
        // Recycled views keep the previous row's watcher in a tag, and it is detached on the line
        // above before setText, so filling in this row's text cannot write into an earlier row's
        // Goods.
        editDesc.setText(s.inputDesc)
        val descWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s1: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies every keystroke into inputDesc, so the text lives on the data object and
                // survives rebinding.
                s.inputDesc = s1.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        }
        editDesc.addTextChangedListener(descWatcher)
        // Stores this watcher under the edit_desc id so the next bind of this holder can find and
        // detach it.
        editDesc.setTag(com.valsarex.app.mall.R.id.edit_desc, descWatcher)
        holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_cause).setOnClickListener { v ->
            AlertDialog.Builder(activity)
                    .setItems(activity.causeNames, object : DialogInterface.OnClickListener {
                        // Entries 1, 2 and 3 share causeType 3, so picking index 2 stores
                        // causeType 3 but keeps its own label as causeName; an index above 5
                        // leaves causeType unchanged.
                        override fun onClick(di: DialogInterface, i: Int) {
                            // map the chosen list entry to its cause type
                            when (i) {
                                0 -> s.causeType = 0
                                1, 2, 3 -> s.causeType = 3
                                4 -> s.causeType = 1
                                5 -> s.causeType = 2
                            }
                            s.causeName = activity.causeNames[i]
                            holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_cause).text = activity.causeNames[i]
                            activity.resetUploadPhoto()
                        }
                    }).show()
        }
        holder.getView<TextView>(com.valsarex.app.mall.R.id.tv_remove).setOnClickListener { v ->

            if (s.afterSalesCount <= 0) return@setOnClickListener
            // The guard above keeps the count from going below zero; dropping from 1 to 0 also
            // resets the cause to -1 and null, matching the unselected look drawn when the count
            // is 0.
            s.afterSalesCount = s.afterSalesCount - 1
            if (s.afterSalesCount == 0) {
                s.causeType = -1
                s.causeName = null
            }
            // Redraws every row, not just this one, so the visibility switch at count zero takes
            // effect.
            notifyDataSetChanged()
            activity.resetUploadPhoto()
        }
        holder.getView<TextView>(R.id.tv_add).setOnClickListener { view ->
            if (s.afterSalesCount >= Integer.parseInt(s.number)) {
                // The upper bound is number parsed as an integer: with number "3" and a count of 3
                // this toast shows and the count stays 3; a non-numeric number makes parseInt
                // throw NumberFormatException.
                activity.showToast("售后数量不能超过购买数量")
                return@setOnClickListener
            }
            s.afterSalesCount = s.afterSalesCount + 1
            // Raising the count does not call resetUploadPhoto, unlike the cause dialog and the
            // minus button.
            notifyDataSetChanged()
        }
    }

}
