/*
 * Holds one page of followed goods and exposes it through IPageData: the page count from
 * page_total and the rows from list.
 */
package com.valsarex.app.mall.entity.user;

import com.zhusx.core.interfaces.IPageData;

import java.util.List;

/**
 * One page of the user's favourite goods.
 */
public class FollowGoods implements IPageData<FollowGoods.ListBean> {

    public int page_total;
    /**
     * Kept as text and not used by the IPageData methods.
     */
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

    public static class ListBean {
        public String goods_sn;
        public String name;
        public String cover;
        public String price;
        public String tax_fee;
    }
}
