/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhusx.core.helper.Lib_LoadingHelper;

/**
 * Lib_LoadingHelper with plain views of its own: a ProgressBar while loading, and a TextView with
 * the error message that retries the last request when tapped.
 */
public abstract class SimpleLoadingHelper<Api, T> extends Lib_LoadingHelper<Api, T, Object> {

    private final TextView errorText;

    public SimpleLoadingHelper(View parent, final _BaseRequestData data) {
        super(parent);
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        _setLoadingView(progressBar);
        errorText = new TextView(parent.getContext());
        errorText.setGravity(Gravity.CENTER);
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data._reLoadData();
            }
        });
        _setErrorView(errorText);
    }

    @Override
    public void __onError(View errorView, HttpRequest<Object> request, HttpResult<T> result, boolean isApiError, String errorMessage) {
        errorText.setText(errorMessage);
    }
}
