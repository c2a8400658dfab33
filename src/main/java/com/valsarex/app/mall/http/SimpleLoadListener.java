/*
 * Supplies empty implementations of the three loading callbacks for requests keyed by
 * LoadData.Api, so a caller can subclass it and override only the callback it needs, as the goods
 * detail screen does for completion.
 */
package com.valsarex.app.mall.http;

import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.network.OnHttpLoadingListener;

public class SimpleLoadListener <T> implements OnHttpLoadingListener<LoadData.Api, HttpResult<T>,Object> {

    @Override
    public void onLoadStart(LoadData.Api api, HttpRequest<Object> request) {

    }

    @Override
    public void onLoadComplete(LoadData.Api api, HttpRequest<Object> request, HttpResult<T> result) {
    }

    @Override
    public void onLoadError(LoadData.Api api, HttpRequest<Object> request, HttpResult<T> result, boolean isCancel, String message) {
    }


}
