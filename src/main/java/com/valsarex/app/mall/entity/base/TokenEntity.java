/*
 * Holds a single token string and has no methods or other state.
 */
package com.valsarex.app.mall.entity.base;

public class TokenEntity {

    public String token;
}
