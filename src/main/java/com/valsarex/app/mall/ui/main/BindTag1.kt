/*
 * Puts one category's name into the first tag and gives it a rounded, filled background whose
 * colour is chosen from the colours array by the holder's position.
 */
package com.valsarex.app.mall.ui.main

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.valsarex.app.mall.R
import com.valsarex.app.mall.entity.category.HomeBlockEntity
import com.zhusx.core.adapter._ViewHolder
import org.jetbrains.anko.dip

/**
 * HOME2 第一个分类
 */
internal class BindTag1(private val holder: _ViewHolder, private val position: Int, private val colors: IntArray) : (HomeBlockEntity.Category) -> Unit {
    override fun invoke(entity: HomeBlockEntity.Category) {
        holder.getView<TextView>(R.id.tv_tag1).text = entity.name
        holder.getView<TextView>(R.id.tv_tag1).apply {
            // Colours cycle every five positions, e.g. position 7 takes colors[2]; colors needs at
            // least five entries and position must not be negative, or the index falls outside the
            // array.
            val color = colors[position % 5]
            background = GradientDrawable().apply {
                // 30 dp is converted to pixels for the screen density, e.g. 60 px at density 2.0.
                cornerRadius = context.dip(30).toFloat()
                setColor(color)
                // stroke only when it differs from the fill colour
                if (color != color)
                    setStroke(context.dip(1), color)
            }
        }
    }
}
