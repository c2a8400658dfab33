/*
 * Holds two int counters, count and goods_cart_no, which are both 0 when unset.
 */
package com.valsarex.app.mall.entity.user;

public class CarCounts {


    /**
     * count : 1
     * goods_cart_no : 6
     */

    public int count;
    public int goods_cart_no;
}
