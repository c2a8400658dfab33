/*
 * Holds a list of coupon entries with amounts as Strings and times as longs. Data has the same
 * fields as Coupon.ListBean but is a separate type, so a value of one cannot be passed where the
 * other is expected.
 */
package com.valsarex.app.mall.entity.user;

import java.util.List;

public class CheckCoupon {

    public List<Data> list;

    public static class Data {
        public String coupon_id;
        public String coupon_code;
        public String coupon_name;
        public int foreach_type;
        public int deductible_type;
        public String deductible_price;
        public String min_goods_price;
        public int deductible_discount;
        public long use_start_at;
        public long use_end_at;
        public long used_at;
        public String use_range_text;
    }
}
