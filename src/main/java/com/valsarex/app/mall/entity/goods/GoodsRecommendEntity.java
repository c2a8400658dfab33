package com.valsarex.app.mall.entity.goods;

import java.util.List;

public class GoodsRecommendEntity {


    public List<RecommendEntity> list;

    /**
     * Prices are text, but tax_fee is a double and is_tax_fee a boolean; the sample has price
     * 200.88 against marketing_price 152.
     */
    public static class RecommendEntity {
        /**
         * goods_sn : 410080077814
         * name : 进口日本代购 Meidiruoer 美迪惠尔 深海鱼油ABC 180粒
         * spec :
         * is_tax_fee : false
         * tax_fee : 0
         * marketing_price : 152
         * price : 200.88
         */

        public String goods_sn;
        public String name;
        public String spec;
        public boolean is_tax_fee;
        public double tax_fee;
        public String marketing_price;
        public String price;
        public String img_url;
        public String id;

    }

}
