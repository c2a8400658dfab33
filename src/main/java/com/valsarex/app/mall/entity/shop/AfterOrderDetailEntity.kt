/*
 * Holds the detail of one after-sale refund request as immutable data classes. The outer class
 * groups the order it belongs to, the refund bill, the per-item refund lines, the contact for the
 * refund work and eight attachment slots. The types carry values only and have no methods beyond
 * those Kotlin generates for data classes, such as equals, copy and componentN.
 */
package com.valsarex.app.mall.entity.shop

data class AfterOrderDetailEntity(
    val attachment_list: Attachment,
    val order_info: OrderInfo,
    val refund_detail: List<RefundDetail>,
    val refund_info: RefundInfo,
    val refund_work: RefundWork
) {
    /**
     * Eight separate nullable list slots, not one list. A null slot and an empty list are
     * different values to the generated equals, so callers must handle both.
     */
    data class Attachment(
        val attachment1: List<AttachmentPhoto>?,
        val attachment2: List<AttachmentPhoto>?,
        val attachment3: List<AttachmentPhoto>?,
        val attachment4: List<AttachmentPhoto>?,
        val attachment5: List<AttachmentPhoto>?,
        val attachment6: List<AttachmentPhoto>?,
        val attachment7: List<AttachmentPhoto>?,
        val attachment8: List<AttachmentPhoto>?
    )

    /**
     * Quantities such as refund_num and wrong_num are Strings, so any arithmetic needs parsing
     * first. refund_reason and refund_remark here belong to a single item line.
     */
    data class RefundDetail(
        val binding_goods: String,
        val goods_code: String,
        val goods_name: String,
        val refund_num: String,
        val refund_reason: String,
        val refund_remark: String,
        val ret_next_bill_no: String,
        val thumbnail_url: String,
        val wh_code: String,
        val wrong_num: String
    )

    data class AttachmentPhoto(
        val name: String,
        val original_url: String,
        val thumbnail_url: String,
        val type: Int
    )

    /**
     * Each format_ field sits beside a raw field with the same suffix, for example
     * format_order_amount beside order_amount. Both are Strings.
     */
    data class OrderInfo(
        val format_order_amount: String,
        val format_order_status: String,
        val format_order_time: String,
        val format_pay_type: String,
        val order_amount: String,
        val order_status: String,
        val order_sub_no: String,
        val order_time: String,
        val pay_type: String
    )

    data class RefundWork(
        val contacts_name: String,
        val remark: String,
        val ret_next_work_bill_no: String,
        val tel: String
    )

    /**
     * Every field is a non-null String, including refund_sum and return_goods_freight.
     * refund_remark also appears per item in RefundDetail.
     */
    data class RefundInfo(
        val ali_pay_account: String,
        val ali_pay_name: String,
        val bill_no: String,
        val bill_status: String,
        val create_time: String,
        val format_bill_status: String,
        val format_create_time: String,
        val format_refund_sum: String,
        val format_ret_type: String,
        val format_return_goods_freight: String,
        val refund_remark: String,
        val reception_remark: String,
        val refund_sum: String,
        val ret_type: String,
        val return_goods_address: String,
        val return_goods_freight: String,
        val return_goods_logistics_company: String,
        val return_goods_logistics_company_name: String,
        val return_goods_waybill_pic_url: String,
        val return_goods_waybill: String
    )
}
