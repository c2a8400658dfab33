/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

import com.zhusx.core.interfaces.IHttpResult;
import com.zhusx.core.interfaces.IPageData;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads one Api through Retrofit (RxJava 1): the subclass builds the Observable in getHttpParams
 * and turns the response into an HttpResult in switchResult. The request runs on Schedulers.io();
 * the hooks and the listener are called on the main thread: __onStart, onLoadStart, then either
 * __onComplete, onLoadComplete (success: kept as the last data, the page advances) or __onError,
 * onLoadError. A new request cancels the one still running; a cancelled request calls nothing.
 */
public abstract class Lib_BaseRetrofitLoadData<Api, T, O, Resp> extends _BaseRequestData {

    private final Api api;
    private OnHttpLoadingListener<Api, HttpResult<T>, O> listener;
    private HttpResult<T> lastData;
    /** The page of the last successful request (0 before any). */
    private int currentPage;
    /** The page of the request being built, read by getHttpParams through _getNextPage(). */
    private int nextPage = 1;
    private HttpRequest<O> lastRequest = new HttpRequest<>();
    private Subscription subscription;
    private boolean loading;

    public Lib_BaseRetrofitLoadData(Api api) {
        this.api = api;
    }

    protected abstract Observable<Resp> getHttpParams(Api api, Object... args);

    protected abstract HttpResult<T> switchResult(Resp response);

    protected String __parseErrorMessage(Throwable e) {
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    protected void __onStart(Api api, HttpRequest<O> request) {
    }

    protected void __onComplete(Api api, HttpRequest<O> request, HttpResult<T> result) {
    }

    protected void __onError(Api api, HttpRequest<O> request, HttpResult<T> result, boolean isApiError, String errorMessage) {
    }

    public void _setOnLoadingListener(OnHttpLoadingListener<Api, HttpResult<T>, O> listener) {
        this.listener = listener;
    }

    /** New args, the page after the last loaded one (1 at first). */
    public void _loadData(Object... args) {
        request(args, currentPage + 1, false);
    }

    /** New args, page 1. */
    public void _refreshData(Object... args) {
        request(args, 1, true);
    }

    @Override
    public void _reLoadData() {
        request(lastRequest.lastObjectsParams, Math.max(lastRequest.currentPage, 1), lastRequest.isRefresh);
    }

    /** The last args again: from page 1 (true) or the next page (false). */
    public void _reLoadData(boolean refresh) {
        if (refresh) {
            request(lastRequest.lastObjectsParams, 1, true);
        } else {
            request(lastRequest.lastObjectsParams, currentPage + 1, false);
        }
    }

    public boolean _isLoading() {
        return loading;
    }

    public void _cancelLoadData() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        loading = false;
    }

    /** Whether the last loaded page says another follows (an empty page ends paging). */
    public boolean hasMoreData() {
        if (lastData == null || !(lastData.getData() instanceof IPageData)) {
            return false;
        }
        IPageData page = (IPageData) lastData.getData();
        List list = page.getListData();
        return list != null && !list.isEmpty() && page.hasNextPage(currentPage);
    }

    public boolean _hasCache() {
        return lastData != null;
    }

    @SuppressWarnings("unchecked")
    public <R extends IHttpResult<T>> R _getLastData() {
        return (R) lastData;
    }

    public int _getNextPage() {
        return nextPage;
    }

    public HttpRequest<O> _getRequestParams() {
        return lastRequest;
    }

    private void request(Object[] args, int page, boolean refresh) {
        _cancelLoadData();
        final HttpRequest<O> request = new HttpRequest<>(args == null ? new Object[0] : args, page, refresh);
        lastRequest = request;
        nextPage = page;
        loading = true;
        __onStart(api, request);
        if (listener != null) listener.onLoadStart(api, request);

        Observable<Resp> observable = getHttpParams(api, request.lastObjectsParams);
        if (observable == null) {
            loading = false;
            throw new IllegalStateException("getHttpParams gave no request for " + api);
        }
        subscription = observable
                .map(new Func1<Resp, HttpResult<T>>() {
                    @Override
                    public HttpResult<T> call(Resp resp) {
                        return switchResult(resp);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Not wrapped in a SafeSubscriber: an exception thrown by a hook or listener is not
                // turned into a load error but reaches the main thread as a crash would.
                .unsafeSubscribe(new Subscriber<HttpResult<T>>() {
                    private boolean delivered;

                    @Override
                    public void onNext(HttpResult<T> result) {
                        delivered = true;
                        onResult(request, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure(request, e);
                    }

                    @Override
                    public void onCompleted() {
                        if (!delivered) onFailure(request, new IllegalStateException("empty response"));
                    }
                });
    }

    private void onResult(HttpRequest<O> request, HttpResult<T> result) {
        if (request != lastRequest) return;
        loading = false;
        subscription = null;
        if (result != null && result.isSuccess()) {
            lastData = result;
            currentPage = request.currentPage;
            __onComplete(api, request, result);
            if (listener != null) listener.onLoadComplete(api, request, result);
        } else {
            String message = result == null ? null : result.getMessage();
            __onError(api, request, result, true, message);
            if (listener != null) listener.onLoadError(api, request, result, true, message);
        }
    }

    private void onFailure(HttpRequest<O> request, Throwable e) {
        if (request != lastRequest) return;
        loading = false;
        subscription = null;
        String message = __parseErrorMessage(e);
        __onError(api, request, null, false, message);
        if (listener != null) listener.onLoadError(api, request, null, false, message);
    }
}
