/*
 * Models one page of material items for a paged list; IPageData lets a pager read the items and
 * ask whether to load more.
 */
package com.valsarex.app.mall.entity.material

import com.zhusx.core.interfaces.IPageData

data class MaterialListEntity(
        val list: List<Item>
) : IPageData<MaterialListEntity.Item> {

    /**
     * The page argument is not read; any non-empty page means more may follow, so loading stops
     * only after an empty page.
     */
    override fun hasNextPage(page: Int): Boolean = list.isNotEmpty()
    override fun getListData(): List<Item> = list

    /**
     * share_total and is_bind_goods are var, so they can be changed on an existing item.
     */
    data class Item(
            val id: String,
            val pub_name: String,
            val resource_class_id: String,
            val resource_content: String,
            val resource_type: String,
            val resource_urls: List<ResourceUrl>,
            var share_total: String,
            var is_bind_goods: String,
            val status: String,
            val tag_list: List<Tag>
    )

    data class ResourceUrl(
            val url: String,
            val preview: String,
            val title: String
    )

    data class Tag(
            val name: String
    )
}
