/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.interfaces;

public interface IHttpResult<T> {
    T getData();

    String getMessage();
}
