/*
 * Holds one product comment with author details, text, a filtered copy in sensitive_words, a
 * status and attached images. GoodsCommentEntity pages lists of these.
 */
package com.valsarex.app.mall.entity.user;

import java.util.List;

/**
 * 项目名称：mall
 */
public class OrderCommentEntity {


    /**
     * id : 7
     * goods_sn : 303070080281
     * content : 就是好
     * sensitive_words : 就是好
     * status : 1
     * created_at : 2017-07-07 09:58:19
     * updated_at : 2017-07-12 15:02:51
     */

    public String id;
    public String merchant_no;
    public String order_sn;
    public String avatar;
    public String card_no;
    public String goods_sn;
    public String content;
    public String sensitive_words;
    /**
     * status is the only int field; the created and updated times are Strings.
     */
    public int status;
    public String created_at;
    public String updated_at;
    public String comment_no;
    public List<ImageBean> attach;

    /**
     * Each attachment has a thumb and an original image reference, plus a type and a link, all as
     * Strings.
     */
    public static class ImageBean {
        /**
         * type : 1
         * link_url :
         */

        public String thumb;
        public String original;
        public String type;
        public String link_url;
    }

}
