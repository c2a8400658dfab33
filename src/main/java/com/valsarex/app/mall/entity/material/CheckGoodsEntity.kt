/*
 * Holds a goods record's number, serial and id, all as strings.
 */
package com.valsarex.app.mall.entity.material

data class CheckGoodsEntity(
    val goods_num: String,
    val goods_sn: String,
    val goods_id: String
)
