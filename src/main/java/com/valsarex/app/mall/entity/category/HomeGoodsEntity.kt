/*
 * Describes one goods item: cover fields, goods_name, goods_sn and two prices, all held as plain
 * strings.
 */
package com.valsarex.app.mall.entity.category

data class HomeGoodsEntity(
    val cover: String,
    val cover_url: String,
    val goods_name: String,
    val goods_sn: String,
    val market_price: String,
    val shop_price: String
)
