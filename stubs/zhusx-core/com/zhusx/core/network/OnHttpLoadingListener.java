/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

/** Told, on the main thread, when a request starts, completes or fails (result may be null). */
public interface OnHttpLoadingListener<Api, R, O> {
    void onLoadStart(Api api, HttpRequest<O> request);

    void onLoadComplete(Api api, HttpRequest<O> request, R result);

    void onLoadError(Api api, HttpRequest<O> request, R result, boolean isApiError, String errorMessage);
}
