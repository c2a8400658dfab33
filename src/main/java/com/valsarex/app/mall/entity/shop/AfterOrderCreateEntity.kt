/*
 * Holds the goods and order summary for creating an after-sales request, split into nested Goods
 * and OrderInfo data classes.
 */
package com.valsarex.app.mall.entity.shop

class AfterOrderCreateEntity(
    val goods_list: List<Goods>,
    val order_info: OrderInfo
) {
    data class Goods(
        val goods_name: String,
        val goods_sn: String,
        val is_milk: Boolean,
        val number: String,
        val original_url: String,
        val thumbnail_url: String,
        val goods_code: String,
        var causeType: Int = -1,
        var causeName: String?,
        var afterSalesCount: Int = 0,
        var inputDesc: String?
    ) {

    }

    data class OrderInfo(
        val created_at: String,
        val order_sn: String,
        val order_status_name: String,
        val pay_name: String,
        val total_amount: String,
        val format_date: String
    ) {

    }
}
