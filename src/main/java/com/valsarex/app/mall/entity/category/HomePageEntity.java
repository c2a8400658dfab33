/*
 * Holds the content of the home page: a notice, a flash-sale block with an end time and goods,
 * several ad lists, articles and icon shortcuts. Eight of the list fields share FocusAdListBean,
 * so a change to that class affects every ad slot at once. The outer class and every nested class
 * implement Serializable, so the whole page can be serialized as one object.
 */
package com.valsarex.app.mall.entity.category;

import java.io.Serializable;
import java.util.List;

public class HomePageEntity implements Serializable {
    public NoticceArticle notice_article;
    public FlashGoodsListBean flash_goods_list;
    public List<FocusAdListBean> focus_ad_list;
    public List<FocusAdListBean> hall_ad_list;
    public List<FocusAdListBean> ad1;
    public List<FocusAdListBean> ad2;
    public List<FocusAdListBean> ad3;
    public List<FocusAdListBean> full_reduction_ad_big_list;
    public List<FocusAdListBean> full_reduction_ad_small_list;
    public List<FocusAdListBean> quality_goods_ad_list;
    public List<BabyArticleListBean> baby_article_list;
    public List<HomePageIconsBean> home_page_icons;
    /**
     * end_time is a String, so any time arithmetic needs a parse first.
     */
    public static class FlashGoodsListBean implements Serializable{
        /**
         * end_time : 1509988379
         */

        public String end_time;
        public List<GoodsListBean> goods_list;
    }

    /**
     * img_url and img_src are separate fields that can both be set. is_topic is an int flag, shown
     * as 0 in the sample.
     */
    public static class FocusAdListBean implements Serializable{
        /**
         * img_url : /image/129/6e/6ec73d685246a5a6b37a203f78e099f2.png
         * goods_sn :
         * is_topic : 0
         */

        public String img_url;
        public String img_src;
        public String goods_sn;
        public int is_topic;
    }

    public static class BabyArticleListBean implements Serializable{

        /**
         * title : 史上最神奇日式痒痒挠 治痒无痛感吗？
         * description : 治痒原来真的无痛感，9000日元的背部搔痒挠，价格超便宜超好用能查看日本官网和使用视频日本外科皮肤主任医生认证！...
         */

        public String title;
        public String description;
        public String cover_img_src;
        public String url;
    }

    /**
     * Unlike the goods bean in CategoryListEntity, nearly every numeric field here is a String.
     * Counts such as limit_number (-1 in the sample) must therefore be parsed before they are
     * compared. Only discount is a double.
     */
    public static class GoodsListBean implements Serializable{
        /**
         * goods_id : 4
         * name : 善存欧维利二段3-5岁
         * expected_arrival_at : 2017-11-07
         * trade_mode_str : 商品已到
         * limit_number : -1
         * start_type : 0
         * start_number : 0
         * goods_number : 0
         * discount : 0
         * is_on_sale : 0
         * is_disabled : 0
         * is_add_cart : 0
         * is_deleted : 0
         * marketing_price : 219
         * goods_sn : 410080097657
         * price : 219
         */

        public String goods_id;
        public String name;
        public String expected_arrival_at;
        public String trade_mode_str;
        public String limit_number;
        public String start_type;
        public String start_number;
        public String goods_number;
        public String goods_img_src;
        public String brand_img_src;
        public double discount;
        public String is_on_sale;
        public String is_disabled;
        public String is_add_cart;
        public String is_deleted;
        public String marketing_price;
        public String goods_sn;
        public String price;
    }

    public static class NoticceArticle implements Serializable{
        //title公告标题
        //url 公告连接
        public String title;
        public String url;
    }

    public static class HomePageIconsBean implements Serializable{
        //ico_url 链接
        //ico_img 图标链接
        //ico_name 图标名称
        public String ico_url;
        public String ico_img;
        public String ico_name;
    }
}
