/*
 * Holds the detail of one order: the header in OrderBean, its shipments in order_logistics, the
 * ordered goods in new_goods_data, and top-level flags plus a share URL. Almost every value in
 * OrderBean and EmptyBean is a String, including money, ids, flags and times, so they must be
 * parsed before arithmetic or comparison. The exceptions are order_status and remain_at in
 * OrderBean and commented in EmptyBean, which are ints. OrderBean and EmptyBean implement
 * Serializable; the outer class and OrderLogisticsBean do not.
 */
package com.valsarex.app.mall.entity.user;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity {


    public OrderBean order;
    public List<OrderLogisticsBean> order_logistics;
    public List<EmptyBean> new_goods_data;
    /**
     * order_sn also appears inside OrderBean and in each goods and logistics entry, and nothing
     * here keeps these copies in step.
     */
    public String order_sn;
    /** Kotlin generation: bought for a client (1) with its pay link; 1 = after-sales may be asked. */
    public int is_client_buy;
    /**
     * can_refund and is_client_buy are ints that read 0 when unset.
     */
    public int can_refund;
    public String share_url;

    public static class OrderBean implements Serializable {
        /**
         * id : 1
         * order_status_value : 0
         * is_paid : 0
         * paid_at : 0
         * pay_id : 1
         * pay_name : 支付宝
         * shipping_fee : 15.00
         * insure_fee : 10.00
         * discount_money : 0.00
         * bonus_money : 0.00
         * discount_id : 0
         * integral : 0
         * integral_money : 0.00
         * bonus_id : 0
         * surplus : 0.00
         * order_type : 0
         * tax_fee : 10.00
         * shipping_status : 0
         * shipping_at : 0
         * total_amount : 35.00
         * goods_amount : 0.00
         * referer :
         * confirm_at : 0
         * is_push : 0
         * has_comments : 0
         * is_audit : 0
         * order_status_name :
         */

        public String id;
        public String order_sn;
        public String account_id;
        public String address;
        public String consignee;
        public String mobile;
        /**
         * order_status is an int, order_status_value is a String, and order_status_name holds
         * display text. These are three separate fields that nothing here derives from one
         * another.
         */
        public int order_status;
        public String is_paid;
        public String paid_at;
        public String pay_id;
        public String pay_name;
        public String shipping_fee;
        public String insure_fee;
        public String discount_money;
        public String bonus_money;
        public String discount_id;
        public String integral;
        public String integral_money;
        public String bonus_id;
        public String surplus;
        public String order_type;
        public String tax_fee;
        public String shipping_status;
        public String shipping_at;
        public String total_amount;
        public String goods_amount;
        public String created_at;
        public String updated_at;
        public String referer;
        public String confirm_at;
        /**
         * remain_at is an int, unlike the String time fields around it.
         */
        public int remain_at;
        public String is_push;
        public String has_comments;
        public String is_audit;
        public String nric_no;
        public String order_status_name;
        public String order_status_value;
        public String province_id;
        public String city_id;
        public String district_id;
        public String address_id;
        public String is_presell;
    }

    /**
     * One shipment of the order, identified by tracking_no and shipping_name. The ids are Strings.
     */
    public static class OrderLogisticsBean {
        /**
         * id : 2
         * order_id : 1
         * shipping_name : 顺丰速运
         * shipping_id : 2
         */

        public String id;
        public String order_sn;
        public String order_id;
        public String tracking_no;
        public String shipping_name;
        public String shipping_id;
        public String created_at;
        public String updated_at;
    }

    /**
     * One ordered item. Prices such as final_price, market_price and overseas_price are Strings
     * like "25.00", and rate has four decimals in the sample ("0.0850"). Parse them, with
     * BigDecimal for exact cents, before computing totals.
     */
    public static class EmptyBean implements Serializable {
        /**
         * id : 1
         * order_id : 1
         * number : 1
         * goods_id : 2
         * active_id : 0
         * active_type : 0
         * bonus_id : 0
         * bonus_money : 0.00
         * discount_money : 0.00
         * goods_amount : 25.00
         * parent_goods_sn : 32807007804
         * goods_sn : 32807007804
         * goods_name : 测试商品1号
         * price_type : 0
         * final_price : 25.00
         * market_price : 25.00
         * shipping_fee : 5.00
         * goods_spec : 嘻嘻嘻
         * created_at : 1506049936
         * updated_at : 1506049936
         * tax_rate : 0.50
         * reg_rate : 0.59
         * insure_fee : 10.00
         * original_id : 0
         * order_sn : 1506049936443486481808
         * rate : 0.0850
         * overseas_price : 25.00
         * goods_img :
         * goods_level : 66.00
         * storehouse :
         * is_presell : 0
         * presell_sn : 0
         * group_sign :
         * commented : 0
         */

        public String id;
        public String order_id;
        public String number;
        public String goods_id;
        public String active_id;
        public String active_type;
        public String bonus_id;
        public String bonus_money;
        public String discount_money;
        public String goods_amount;
        public String parent_goods_sn;
        public String goods_sn;
        public String goods_name;
        public String price_type;
        public String final_price;
        public String market_price;
        public String shipping_fee;
        public String goods_spec;
        public String created_at;
        public String updated_at;
        public String tax_rate;
        public String reg_rate;
        public String insure_fee;
        public String original_id;
        public String order_sn;
        public String rate;
        public String overseas_price;
        public String goods_img;
        public String goods_level;
        public String storehouse;
        public String is_presell;
        public String presell_sn;
        public String group_sign;
        /**
         * commented is an int and can be tested directly, unlike String flags such as is_presell.
         */
        public int commented;

        /**
         * tracking_no, vip_price and id_from are not in the sample above, and they stay null
         * unless assigned.
         */
        public String tracking_no;
        public String vip_price;
        public String id_from;
    }
}
