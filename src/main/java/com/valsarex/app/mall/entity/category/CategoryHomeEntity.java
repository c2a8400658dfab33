/*
 * Models a three-level category tree: each top-level menu entry holds second-level children, and
 * each of those holds leaf categories with a URL and an icon. Every class here implements
 * Serializable, so a whole tree can be serialized as one object graph.
 */
package com.valsarex.app.mall.entity.category;

import java.io.Serializable;
import java.util.List;

public class CategoryHomeEntity implements Serializable {
    public List<CategoryMenuBean> category_menu;

    public static class CategoryMenuBean implements Serializable {
        /**
         * id : 11
         * name : 保健品
         * wap_promote_img : image/5997/a1/a20ffc89b29020341a18467b7cac85b5.png
         * wap_promote_link :
         */

        public String id;
        public String name;
        public String wap_promote_img;
        //指定推广频道图片网址
        public String wap_promote_img_src;
        public String wap_promote_link;
        /**
         * Second level of the tree. It stays null unless something assigns it, so check it before
         * iterating.
         */
        public List<ChildBeanX> child;
    }

    public static class ChildBeanX implements Serializable {
        /**
         * id : 12
         * name : 营养补充
         */

        public String id;
        public String name;
        public List<ChildBean> child;
    }

    public static class ChildBean implements Serializable{
        /**
         * id : 13
         * name : 维生素
         * url : /zh/category/13
         * icon :
         */

        public String id;
        public String name;
        public String url;
        public String icon;
        public String icon_src;
    }
}
