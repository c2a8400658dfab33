/*
 * Models one home block: a nullable banner, lists of brands, categories and goods, and a required
 * photo, with nested value types for each part.
 */
package com.valsarex.app.mall.entity.category

data class HomeBlockEntity(
    val banner: Banner?,
    val brand_list: List<Brand>,
    val category: List<Category>,
    val goods_list: List<HomeGoodsEntity>,
    val photo: Photo
) {
    /**
     * Banner and Photo share the same five string fields yet stay separate types, so one cannot be
     * passed for the other.
     */
    data class Banner(
        val content: String,
        val id: String,
        val name: String,
        val type: String,
        val url: String
    )

    data class Brand(
        val brand_url: String,
        val brand_alias: String,
        val brand_code: String,
        val brand_ico_key: String,
        val brand_ico_url: String,
        val brand_name: String
    )

    data class Category(
        val id: String,
        val name: String
    )

    data class Photo(
        val content: String,
        val id: String,
        val name: String,
        val type: String,
        val url: String
    )
}
