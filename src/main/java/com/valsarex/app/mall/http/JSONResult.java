/*
 * Generic response envelope whose success means exactly code 200, payload in data.
 */
package com.valsarex.app.mall.http;

public class JSONResult<M> {
    public String error;
    public int code;
    public String message;
    public M data;

    public boolean isSuccess() {
        return code == 200;
    }
}
