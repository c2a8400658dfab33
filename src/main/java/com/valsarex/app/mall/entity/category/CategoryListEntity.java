/*
 * Holds one page of a product listing together with the filter choices shown beside it: brands,
 * origin places and attribute groups. Each filter option carries a URL and a selected flag. The
 * class implements IPageData by returning page_total as the total page count and goods_list as the
 * list data, so those two fields are what IPageData callers read.
 */
package com.valsarex.app.mall.entity.category;

import com.zhusx.core.interfaces.IPageData;

import java.util.List;

public class CategoryListEntity implements IPageData<CategoryListEntity.GoodsListBean> {

    public List<BrandListBean> brand_list;

    public List<OriginPlaceListBean> origin_place_list;

    /**
     * The page count is an int, while goods_total below is kept as a String.
     */
    public int page_total;

    public String goods_total;

    public List<GoodsListBean> goods_list;

    public List<AttributeListBean> attribute_list;

    public static class GoodsListBean {
        public String goods_sn;
        public String goods_id;
        public String name;
        public String goods_img_src;
        public String brand_img_src;
        public String price;
        public String marketing_price;
        public String trade_mode_str;
        public String is_on_sale;
        public String expected_arrival_at;
        public int limit_number;
        public int is_deleted;
        public int is_disabled;
        public int is_add_cart;
        public int goods_number;

        /**
         * start_type and start_number are plain ints here and read 0 when nothing sets them,
         * unlike the String versions in HomePageEntity's goods bean.
         */
        public int start_type;

        public int start_number;
        public double discount;
    }

    public static class BrandListBean {
        public String code;
        public String name;
        public String url;
        public boolean selected;
    }

    public static class OriginPlaceListBean {
        public String code;
        public String name;
        public String url;
        public boolean selected;

    }

    /**
     * One filter group: attr_name labels the group, and attr_list holds its selectable values,
     * each with its own URL and selected flag.
     */
    public static class AttributeListBean {
        public String attr_name;
        public List<AttrListBean> attr_list;

    }


    public static class AttrListBean {
        public String id;
        public String name;
        public String url;
        public boolean selected;

    }


    @Override
    public int getTotalPageCount() {
        return page_total;
    }

    @Override
    public List<GoodsListBean> getListData() {
        return goods_list;
    }
}
