/*
 * Puts a shared loading and error layout into the base loading helper for one parent view. It
 * inflates layout_loading, hands its loading section and animated spinner image to the base class,
 * and gives the error section a retry button that reloads the given LoadData. A subclass fills in
 * the rest; this class only writes the failure message into the error view.
 */
package com.valsarex.app.mall.http;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.zhusx.core.helper.Lib_LoadingHelper;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;

public abstract class LoadingHelper<T> extends Lib_LoadingHelper<LoadData.Api, T, Object> {

    /**
     * The inflated layout must hold layout_loading containing iv_loading, whose drawable must be
     * an AnimationDrawable or the cast fails, plus layout_error containing btn_retry.
     */
    public LoadingHelper(View parent, LoadData<T> loadData) {
        super(parent);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading
                , null, false);

        View layout_loading = view.findViewById(R.id.layout_loading);
        _setLoadingView(layout_loading);


        ImageView iv_loading = (ImageView) layout_loading.findViewById(R.id.iv_loading);
        _setLoadingAnim((AnimationDrawable) iv_loading.getDrawable());

        View errorView = view.findViewById(R.id.layout_error);
        errorView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry calls the no-argument _reLoadData on the loader passed in here, so this
                // helper and that loader must belong to the same screen.
                loadData._reLoadData();
            }
        });
        _setErrorView(errorView);
    }

    @Override
    public void __onError(View loadingView, HttpRequest<Object> request, HttpResult<T> result,
                          boolean isBusinessError, String message) {
        ((TextView) loadingView.findViewById(R.id.tv_errorMessage)).setText(message);
    }
}
