/*
 * Holds one page of the order list and exposes it through IPageData, returning page_total as the
 * page count and list as the data. total is the overall order count. Each order carries its status
 * as an int value and a name, a double total, and a preview of its goods.
 */
package com.valsarex.app.mall.entity.user;

import com.zhusx.core.interfaces.IPageData;

import java.util.List;

public class OrderListEntity implements IPageData<OrderListEntity.OrderListBean> {


    /**
     * total : 10
     * page_total : 1
     * list : [{"id":10,"order_sn":"2017031314424607511290167","order_status_value":60,"order_status_name":"待支付","order_type_value":"跨境购","total_amount":0.02,"order_goods":[{"id":1,"goods_id":27,"goods_name":"test-default-0312","goods_img":"","goods_spec":""}],"order_goods_count":1}]
     */

    public int total;
    public int page_total;
    public List<OrderListBean> list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<OrderListBean> getListData() {
        return list;
    }

    /**
     * Here id and order_status_value are ints and total_amount is a double. In OrderDetailEntity
     * the same values are Strings, so the two classes need conversion when compared.
     */
    public static class OrderListBean {
        /**
         * id : 10
         * order_sn : 2017031314424607511290167
         * order_status_value : 60
         * order_status_name : 待支付
         * order_type_value : 跨境购
         * total_amount : 0.02
         * order_goods : [{"id":1,"goods_id":27,"goods_name":"test-default-0312","goods_img":"","goods_spec":""}]
         * order_goods_count : 1
         */

        public int id;
        public String order_sn;
        /** Kotlin generation: 1 = after-sales may be asked; 1 = bought for a client (paid through a shared link). */
        public int can_refund;
        public int is_client_buy;
        public int order_status_value;
        public String order_status_name;
        public String order_type_value;
        /**
         * Being a double, a sum of totals can pick up binary rounding, for example 0.1 + 0.2
         * giving 0.30000000000000004.
         */
        public double total_amount;
        public int order_goods_count;
        public List<OrderGoodsBean> order_goods;

        /**
         * One preview line per item. Nothing here ties order_goods_count to the size of
         * order_goods.
         */
        public static class OrderGoodsBean {
            /**
             * id : 1
             * goods_id : 27
             * goods_name : test-default-0312
             * goods_img :
             * goods_spec :
             */

            public int id;
            public int goods_id;
            public String goods_name;
            public String goods_img;
            public String goods_spec;
        }
    }
}
