/*
 * Holds two Strings, a url and a key, with no behavior.
 */
package com.valsarex.app.mall.entity.user;

public class UpLoad {

    /**
     * key : /image/5997/d0/d0e7826f4bd86285d9c0f1b9a608e9ba.png
     */

    public String url;
    public String key;
}
