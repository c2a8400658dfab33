/*
 * Holds one page of the user's coupons and exposes it through IPageData, returning page_total as
 * the page count and list as the data. total is a separate String count.
 */
package com.valsarex.app.mall.entity.user;

import com.zhusx.core.interfaces.IPageData;

import java.util.List;

public class Coupon implements IPageData<Coupon.ListBean> {


    /**
     * page_total : 1
     * total : 4
     */

    public int page_total;
    public String total;
    public List<ListBean> list;

    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<ListBean> getListData() {
        return list;
    }

    /**
     * use_start_at, use_end_at and used_at are longs, so time comparisons need no parsing.
     * deductible_price and min_goods_price are Strings, so amount checks do need a parse.
     */
    public static class ListBean {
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
