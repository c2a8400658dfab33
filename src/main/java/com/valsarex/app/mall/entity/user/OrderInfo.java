/*
 * Holds an order summary: the delivery address, trade mode and warehouse name, price totals and
 * tax, the shipping providers, a default coupon, a station flag and the goods in the order.
 */
package com.valsarex.app.mall.entity.user;

import java.util.List;

public class OrderInfo {
    public Addresss address;
    public String trade_mode_name;
    public String wh_name;
    /**
     * total_price, discount, total_tax_fee and total_amount are all Strings, so parse them before
     * adding or comparing.
     */
    public String total_price;
    public String discount;
    public String total_tax_fee;
    public List<ShippingProviderBean> shipping_provider;
    public DefaultCouponBean default_coupon;
    public String total_amount;
    /** 1 = the order may go to a station (妈妈驿站). */
    public int can_use_mom_inn;
    public List<GoodsListBean> goods_list;


    /**
     * Region ids here are Strings, while AddressListEntity.ListDataBean uses ints for them. The
     * two types therefore cannot be copied field for field without conversion.
     */
    public static class Addresss {
        public String id;
        public String account_id;
        public String real_name;
        public String mobile;
        public String nric_no;
        public String nric_img_face;
        public String nric_img_back;
        public String province_id;
        public String city_id;
        public String district_id;
        public String address;
        public int is_default;
        public int is_deleted;
        public String created_at;
        public String updated_at;
        public String province_name;
        public String city_name;
        public String district_name;
        public String full_address;
    }

    /**
     * id is an int here, while the coupon id below is a String.
     */
    public static class ShippingProviderBean {
        public int id;
        public String name;
        public String description;
    }

    public static class DefaultCouponBean {
        public String id;
        public String coupon_name;
        public String total_discount;
    }

    /**
     * is_pre_sale is the only boolean. is_on_sale, is_group, start_type and start_number are
     * Strings, unlike Car.Good, where is_on_sale and the start fields are ints.
     */
    public static class GoodsListBean {
        public boolean is_pre_sale;
        public String cart_id;
        public String goods_sn;
        public String sub_name;
        public String name;
        public String price;
        public String goods_number;
        public String id;
        public String img_key;
        public String origin_place;
        public String spec;
        public String is_on_sale;
        public String qrcode_img_key;
        public String warehouse_code;
        public String goods_no;
        public String brand_ico_key;
        public String brand_belong;
        public String tax_fee;
        public String send_place;
        public String trade_mode_str;
        public String start_type;
        public String start_number;
        public String brand_belong_img_key;
        public String is_group;
        public String brand_code;
        public String vip_price;
        public String hot;
        public String category_id;
        public String brand_name;
        public String gw;
        public String customs;
    }
}
