package com.valsarex.app.mall.entity.user;

public class OrderFee {

    /**
     * total_goods_amount : 0.02
     * total_amount : 0.02
     * total_tax_fee : 0.00
     * shipping_fee : 0
     * discount : 0.00
     */

    public String total_goods_amount;
    public String total_amount;
    public String total_tax_fee;
    /**
     * The sample writes 0 here but 0.00 elsewhere; compare numerically, not as text.
     */
    public String shipping_fee;
    public String discount;
}
