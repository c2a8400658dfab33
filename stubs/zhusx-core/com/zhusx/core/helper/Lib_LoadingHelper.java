/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.helper;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.network.OnHttpLoadingListener;

/**
 * Takes the place of contentView in its parent: a FrameLayout (with contentView's layout params)
 * holding contentView, the loading view and the error view. contentView stays GONE until the first
 * successful load; until then the loading view shows while a request runs and the error view when
 * it fails. Once content has shown, later loads leave the views as they are.
 */
public abstract class Lib_LoadingHelper<Api, T, O> implements OnHttpLoadingListener<Api, HttpResult<T>, O> {

    private final View contentView;
    private final FrameLayout frameLayout;
    private View loadingView;
    private View errorView;
    private AnimationDrawable loadingAnim;
    private boolean contentShown;

    public Lib_LoadingHelper(View contentView) {
        this.contentView = contentView;
        frameLayout = new FrameLayout(contentView.getContext());
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);
            parent.addView(frameLayout, index, params);
        }
        frameLayout.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setVisibility(View.GONE);
    }

    protected void _setLoadingView(View view) {
        loadingView = attach(view);
        loadingView.setVisibility(contentShown ? View.GONE : View.VISIBLE);
    }

    protected void _setLoadingAnim(AnimationDrawable anim) {
        loadingAnim = anim;
    }

    protected void _setErrorView(View view) {
        errorView = attach(view);
        errorView.setVisibility(View.GONE);
    }

    private View attach(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        frameLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onLoadStart(Api api, HttpRequest<O> request) {
        if (contentShown) return;
        contentView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        if (loadingAnim != null) loadingAnim.start();
    }

    @Override
    public void onLoadComplete(Api api, HttpRequest<O> request, HttpResult<T> result) {
        stopLoading();
        if (errorView != null) errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        contentShown = true;
        __onComplete(request, result);
    }

    @Override
    public void onLoadError(Api api, HttpRequest<O> request, HttpResult<T> result, boolean isApiError, String errorMessage) {
        stopLoading();
        if (!contentShown && errorView != null) errorView.setVisibility(View.VISIBLE);
        __onError(errorView, request, result, isApiError, errorMessage);
    }

    private void stopLoading() {
        if (loadingAnim != null) loadingAnim.stop();
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public abstract void __onComplete(HttpRequest<O> request, HttpResult<T> result);

    /** errorView is the view set by _setErrorView (null if none). */
    public void __onError(View errorView, HttpRequest<O> request, HttpResult<T> result, boolean isApiError, String errorMessage) {
    }
}
