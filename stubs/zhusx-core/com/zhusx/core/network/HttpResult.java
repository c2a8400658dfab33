/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

import com.zhusx.core.interfaces.IHttpResult;

/** The outcome of one request: success flag, error code, message and data. */
public class HttpResult<T> implements IHttpResult<T> {
    private T data;
    private boolean success;
    private int errorCode;
    private String message;

    public HttpResult() {
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
