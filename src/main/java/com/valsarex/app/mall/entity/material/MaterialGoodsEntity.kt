/*
 * Exposes one page of goods items through the IPageData interface, returning the item list
 * unchanged and reporting another page whenever the current one has items.
 */
package com.valsarex.app.mall.entity.material

import com.zhusx.core.interfaces.IPageData

class MaterialGoodsEntity(
    val page_total: Int,
    val total: String, val list: List<Item>
) : IPageData<MaterialGoodsEntity.Item> {
    override fun getListData(): List<Item> {
        return list
    }

    override fun hasNextPage(pageNo: Int): Boolean {
       // Neither pageNo nor page_total is consulted: a page with 20 items returns true and an
       // empty page returns false.
       return list.isNotEmpty()
    }

    data class Item(
        val brand_img_src: String,
        val discount: String,
        val expected_arrival_at: String,
        val goods_id: String,
        val goods_img_src: String,
        val goods_number: Int,
        val goods_sn: String,
        val marketing_price: String,
        val name: String,
        val price: String,
        val limit_number: Int,
        val tag_name: String?,
        val is_on_sale: String,
        val trade_mode_str: String
    )
}
