/*
 * Holds a single account_id String and nothing else.
 */
package com.valsarex.app.mall.entity.user;

public class Register {
    /**
     * account_id : 99999
     */

    public String account_id;
}
