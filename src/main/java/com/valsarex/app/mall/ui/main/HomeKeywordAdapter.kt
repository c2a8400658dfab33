/*
 * Binds keyword strings into clickable recycler rows, where a tap opens CategoryActivity with a
 * query-style extra built from the keyword.
 */
package com.valsarex.app.mall.ui.main

import android.widget.TextView
import com.business.android.westportshopping.R
import com.valsarex.app.mall.entity.category.HomePageV2Entity
import com.valsarex.app.mall.ui.goods.CategoryActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.startActivity

class HomeKeywordAdapter(val fragment: MainHome2Fragment, val data: HomePageV2Entity, layoutId: Int,list:List<String>) : _BaseRecyclerAdapter<String>(layoutId, list) {

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: String?) {
        holder.getView<TextView>(R.id.tv_name).text = item
        holder.rootView.setOnClickListener {
            // The extra is the keyword prefixed with keywords=, so tapping shoes sends
            // keywords=shoes, and a null item would send keywords=null.
            fragment.requireActivity().startActivity<CategoryActivity>("extra_String" to "keywords=$item")
        }
    }
}
