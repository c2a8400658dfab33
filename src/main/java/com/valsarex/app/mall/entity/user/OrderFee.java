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
    /** OrderFee2: 1 = the order may go to a station (妈妈驿站). */
    public int can_use_mom_inn;
    public String total_tax_fee;
    /**
     * The sample writes 0 here but 0.00 elsewhere; compare numerically, not as text.
     */
    public String shipping_fee;
    public String discount;
}
