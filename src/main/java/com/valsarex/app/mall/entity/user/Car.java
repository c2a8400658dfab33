/*
 * Models the shopping cart as a tree. On-sale goods are grouped by trade area, then by warehouse,
 * then by activity, with Good entries at the leaves, while goods not on sale sit in a flat list.
 * TradeArea, WarehouseArea and Good each carry an isSelect flag next to their data, and
 * WarehouseArea also carries isOverWeight and cids. Nothing in these classes links a parent's
 * isSelect to its children's, so any cascading must be done by the code that changes them.
 */
package com.valsarex.app.mall.entity.user;

import java.util.List;

public class Car {
    public List<TradeArea> on_sale_list;
    public List<Good> not_on_sale_list;

    /**
     * total_goods_no is an int count for the whole trade area. isSelect starts false.
     */
    public static class TradeArea {
        public String code;
        public String name;
        public int total_goods_no;
        public List<WarehouseArea> warehouse_list;
        public boolean isSelect;//多选框是否选中
    }

    public static class WarehouseArea {

        public String name;
        public Fee fee;
        public List<ActivityList> activity_list;
        /**
         * Field initializers make a new warehouse start as overweight with an empty cids String.
         * It reads that way until code updates the fields.
         */
        public boolean isOverWeight = true;//是否超重
        public String cids = "";//本仓库下商品id
        public boolean isSelect;//多选框是否选中
    }

    /**
     * Every amount, the weight and the weight range are Strings. Only free_shipping_unit is an
     * int, and is_free_shipping and weight_valid_result are booleans.
     */
    public static class Fee {
        public String total_amount;
        public String total_weight;
        public String total_tax;
        public String discount;
        public String free_shipping_amount;
        public int free_shipping_unit;
        public String free_shipping_rule_name;
        public boolean is_free_shipping;
        public boolean weight_valid_result;
        public String weight_range_value;
    }

    /**
     * Groups goods under one promotion. activity_id is an int, and goods_list holds the Good
     * entries taking part in it.
     */
    public static class ActivityList {
        public String name;
        public int activity_id;
        public String activity_url;
        public List<Good> goods_list;
    }

    /**
     * Types are mixed. id, cart_id, goods_no, goods_number, is_on_sale, start_number and
     * start_type are ints, while is_disabled, is_add_cart, is_deleted and all prices are Strings,
     * so each flag must be checked by its own type. Instances appear both under activities and in
     * not_on_sale_list.
     */
    public static class Good {
        public int id;
        public int cart_id;
        public int goods_no;
        public String goods_sn;
        public String name;
        public String price;
        public String price_type;
        public int goods_number;
        public int is_on_sale;
        public String img_key;
        public String amount_leagal;
        public String supplier_code;
        public String warehouse_code;
        public String qrcode_img_key;
        public String search_client;
        public String is_disabled;
        public String is_add_cart;
        public int start_number;
        public int start_type;
        public String sub_name;
        public String brand_ico_key;
        public String brand_belong;
        public String tax;
        public String origin_place;
        public String trade_mode;
        public String trade_mode_str;
        public String send_place;
        public String created_at;
        public String production;
        public String validity_at;
        public String is_tax_fee;
        public String is_pre_sale;
        public String marketing_text;
        public String marketing_link;
        public String base_code;
        public String gw;
        public String is_deleted;
        public String hs_code;
        public String unit2_convert;
        public String category_id;
        public String brand_code;
        public String goods_lv;
        public String no_promotion_price;
        public String spec_code;
        public String goods_id;
        public String marketing_price;
        public String chinese_manual;
        public String customs;
        public String hot;
        public String operate_mode;
        public String vip_price;
        public String goods_code;
        public String spec;
        public String is_group;
        public String group_status;
        public String brand_belong_img_key;
        public String brand_name;
        public boolean isSelect;//多选框是否选中
    }
}
