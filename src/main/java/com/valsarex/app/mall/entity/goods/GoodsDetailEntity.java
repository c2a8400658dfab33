/*
 * Holds what the product detail view needs for one item: identity codes, prices as Strings, stock
 * and purchase limits, and flags for cart, sale and cross-border tax. It also holds nested data
 * for the album, attributes, brand, tax breakdown, sibling SKUs and a full-reduction promotion.
 * The flags differ in type: is_add_cart, is_on_sale and is_disabled are Strings, while
 * is_favorite_goods, is_tax_fee and the other is_ flags are booleans, so each must be tested in
 * its own way. Only AlbumsBean implements Serializable; the outer class and the other nested types
 * do not.
 */
package com.valsarex.app.mall.entity.goods;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailEntity {
    public String id;
    public String goods_sn;
    public String goods_code;
    public String goods_wap_url;
    public String base_code;
    public String name;
    public String sub_name;
    //当前数量
    public int selectCount;
    public String expected_arrival_at;
    public String description;
    public String origin_place;
    public String category_id;
    public String amount_leagal;
    public String qrcode_img_key;
    public String img_thumbnail_url;
    public String warehouse_name;
    public String warehouse_code;
    public String trade_mode;
    /**
     * shop_price and market_price are both Strings, so any price arithmetic needs a parse first.
     */
    public String shop_price;
    public String nw;
    public String gw;
    public String marketing_text;
    public String marketing_link;
    public String trade_mode_name;
    public String spec;
    public String spec_code;
    public String supplier_code;
    public String operate_mode;
    public String flash_sale_end_at;
    public List<AlbumsBean> albums;
    public List<AttributeListBean> attribute_list;
    public List<String> bonded_notes;
    public List<String> keywords;
    public BrandBean brand;
    public TaxFeeBean tax_fee;
    public List<SkuListBean> sku_list;
    public String is_add_cart;
    public String is_on_sale;
    public String is_disabled;
    /**
     * limit_number and storage_number are ints and read 0 when nothing sets them.
     */
    public int limit_number;
    public int storage_number;
    public String ext_keep_no;
    public String market_price;
    public boolean is_group_single;
    public boolean is_favorite_goods;//加入收藏
    public boolean is_tax_fee;//是否是跨境商品
    public int single_group_qty;//单组数量
    public String hs_code;
    public String validity_at;
    public String validity_remove_at;//原保质期
    public boolean is_full_reduction;
    public boolean is_delivery_warehouse;
    public String bonded_fee_msg;
    public String bonded_delivery_msg;
    //活动类型
    public boolean is_flash_sale_enabled;
    /**
     * These are ints here, unlike the String start_type and start_number in HomePageEntity's goods
     * bean.
     */
    public int start_type;
    public int start_number;

    //满减促销活动信息
    public FullReduction full_reduction;

    public static class AlbumsBean implements Serializable{
        /**
         * id : 2
         * title :
         */

        public String id;
        public String img_url;
        public String title;
    }

    public static class AttributeListBean {
        /**
         * id : 2
         * name : 包装类型
         * item_name : ["瓶装"]
         */

        public String id;
        public String name;

        public List<String> item_name;

        /**
         * Declared explicitly because adding the two-argument constructor below removes Java's
         * implicit no-argument constructor. It leaves every field null.
         */
        public AttributeListBean() {
        }

        /**
         * Sets only name and item_name, so id stays null. The list reference is stored as passed,
         * not copied, so later changes to the caller's list show through.
         */
        public AttributeListBean(String name, List<String> item_name) {
            this.name = name;
            this.item_name = item_name;
        }
    }

    public static class BrandBean {
        /**
         * description : Supherb Biotech LTD.（美国施达宝生物科技有限公司）创建于1993年，专注于营养品的销售与研发。作为明治药业的中国总代理，主营产品来自明治旗下，包括辅酶Q10、DHA、胶原蛋白及公牛制品等。时至今日，施达宝通过透彻的市场研究与精确的市场定位，推出一系列改善日常生活问题的产品，包括调节血压和胆固醇、缓解眼部疲劳等。免疫力、身体均衡、肝脏系统保护、骨骼系统保养、抗氧化系统保健、关节系统保健、抗衰老系统保健、眼部系统保健等系列产品皆受到广泛好评。
         * brand_code : 1299
         * brand_name : 明治meiji
         * brand_alias :
         * brand_belong : 史达宝
         */

        public String description;
        public String brand_code;
        public String brand_name;
        public String brand_alias;
        public String brand_website;
        public String brand_belong;
        public String brand_img_url;
        public String brand_belong_img_url;
        public String brand_ico_url;
    }

    /**
     * All four amounts are doubles, so values such as 7.04 may carry binary rounding and should be
     * formatted before display.
     */
    public static class TaxFeeBean {
        /**
         * total_tax_fee : 7.04
         * tax_rate_fee : 3.05
         * reg_rate_fee : 15.96
         * rate_fee : 26.05
         */

        public double total_tax_fee;
        public double tax_rate_fee;
        public double reg_rate_fee;
        public double rate_fee;
    }

    /**
     * Each entry identifies one variant by id and goods_sn, with spec as its label and spec_code
     * as its code, all Strings.
     */
    public static class SkuListBean {
        /**
         * id : 5
         * goods_sn : 410080097637
         * spec : 60粒
         * spec_code : 2
         */

        public String id;
        public String goods_sn;
        public String spec;
        public String spec_code;
    }


    /**
     * Promotion header. Every field, including mode, threshold_type and member_rank, is a String,
     * and details holds the tiered rules.
     */
    public static class FullReduction {
        public String id;
        public String activity_name;
        public String mode;
        public String start_at;
        public String end_at;
        public String threshold_type;
        public String member_rank;
        public List<DetailsBean> details;

    }

    /**
     * One tier of the promotion. ordinal, threshold and discount are all Strings, so sorting tiers
     * by ordinal without parsing compares text, and "10" would come before "2".
     */
    public static class DetailsBean {
        public String id;
        public String full_reduction_id;
        public String ordinal;
        public String threshold;
        public String description;
        public String discount;
        public String created_at;
        public String updated_at;


    }

    /**
     * Pre-sale window and terms, where price_percent and inventory are kept as Strings.
     */
    public static class PreSaleInfo {
        public String pre_sale_start_at;
        public String pre_sale_end_at;
        public String member_rank;
        public String price_percent;
        public String sub_name;
        public String inventory;
    }
}
