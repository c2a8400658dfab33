/*
 * Holds the result of an add-to-cart call: the new cart_id as a String and a boolean success flag.
 */
package com.valsarex.app.mall.entity.user;

public class AddCar {


    /**
     * cart_id : 467
     * is_success : true
     */

    public String cart_id;
    public boolean is_success;
}
