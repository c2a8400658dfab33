/*
 * Wraps one page of after-sales bills for IPageData paging. getListData returns content, and
 * hasNextPage compares page_count with the page asked for; each Item carries its returned goods in
 * detail_list.
 */
package com.valsarex.app.mall.entity.shop

import com.zhusx.core.interfaces.IPageData

import java.io.Serializable

class AfterOrderListEntity(
    val content: List<Item>,
    val page_count: Int
) : IPageData<AfterOrderListEntity.Item> {

    /**
     * A page counts as available while it does not exceed page_count: with page_count 3,
     * currentPage 3 gives true and 4 gives false.
     */
    override fun hasNextPage(currentPage: Int): Boolean {
        return page_count >= currentPage;
    }

    override fun getListData(): List<Item> {
        return content;
    }

    /**
     * Item implements Serializable and keeps each raw field next to a format_ prefixed variant.
     */
    class Item(
        val bill_no: String,
        val bill_source: String,
        val bill_status: String,
        val create_time: String,
        val format_bill_source: String,
        val format_bill_status: String,
        val format_create_time: String,
        val format_refund_sum: String,
        val return_goods_time: String,
        val order_sub_no: String,
        val refund_sum: String,
        val detail_list: List<OrderGoods>
    ) : Serializable {

    }

    class OrderGoods(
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
    ) {

    }
}
