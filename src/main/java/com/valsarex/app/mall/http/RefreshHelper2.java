/*
 * Wraps a RecyclerView in a pull-to-refresh and load-more layout and shows paged results in it.
 * The constructor moves the list into this layout, inside a vertical container placed where the
 * list was. As the loader's listener it reacts to each load. Refresh requests toggle loading,
 * error and empty views that are taken from one inflated layout and inserted at the top of the
 * container, and they replace the adapter's items. Page requests append items. onRefresh and
 * onLoadMore drive the LoadData and skip any call made while a load is running.
 */
package com.valsarex.app.mall.http;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.widget.refresh.RefreshLoadMoreLayout;
import com.zhusx.core.interfaces.IChangeAdapter;
import com.zhusx.core.interfaces.IPageData;
import com.zhusx.core.network.HttpRequest;
import com.zhusx.core.network.HttpResult;
import com.zhusx.core.network.OnHttpLoadingListener;

public class RefreshHelper2<T extends IPageData> extends RefreshLoadMoreLayout implements
        OnHttpLoadingListener<LoadData.Api, HttpResult<T>, Object>, RefreshLoadMoreLayout.CallBack {

    private LoadData<T> mLoadData;

    /**
     * The vertical container that takes the list's old place. Its children are the status views,
     * inserted at index 0, followed by this refresh layout.
     */
    LinearLayout contentLayout;

    RecyclerView mListView;

    /**
     * Inflated on the first refresh start. onLoadError and onLoadComplete take their error and
     * empty views from it, so a refresh must have passed through onLoadStart before either runs.
     */
    View statusLayout;
    View loadingView;
    View errorView;
    View emptyView;

    public RefreshHelper2(RecyclerView mListView, LoadData<T> loadData) {
        super(mListView.getContext());
        this.mLoadData = loadData;
        this.mListView = mListView;

        // The list must already have a ViewGroup parent. Keeping its index preserves its siblings'
        // order: a list at index 2 leaves the container at index 2.
        ViewGroup oldParent = (ViewGroup) mListView.getParent();
        int index = oldParent.indexOfChild(mListView);

        contentLayout = new LinearLayout(mListView.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The container takes over the list's layout params, so it fills exactly the slot the list
        // had.
        oldParent.addView(contentLayout, index, mListView.getLayoutParams());
        contentLayout.addView(this, new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The list is removed before it is added here, because a view can have only one parent and
        // addView would throw otherwise.
        oldParent.removeView(mListView);
        this.addView(mListView);

        this.init(new Config(this).autoLoadMore());
    }

    @Override
    @CallSuper
    public void onLoadStart(LoadData.Api loadApi, HttpRequest<Object> request) {
        // Page loads leave the status views alone; only the load-more indicator reflects them.
        if (!request.isRefresh) return;
        if (statusLayout == null) {
            statusLayout = LayoutInflater.from(mListView.getContext()).inflate(R.layout.layout_loading
                    , null, false);
            loadingView = statusLayout.findViewById(R.id.layout_loading);
            ViewGroup parent = ((ViewGroup) loadingView.getParent());
            // The loading section is detached from the inflated tree before being moved, for the
            // same single-parent reason as in the constructor.
            parent.removeView(loadingView);

            contentLayout.addView(loadingView, 0, new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            loadingView.setVisibility(VISIBLE);
        }

        // After a failed refresh, a new refresh hides the error and shows the loading view again.
        // After a successful refresh the loading view stays hidden on later refreshes.
        if (errorView != null && errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        }

        if (emptyView != null && emptyView.getVisibility() != GONE) {
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    @CallSuper
    public void onLoadError(LoadData.Api loadApi, HttpRequest<Object> request,
                            HttpResult<T> httpResult, boolean isBusinessError, String message) {
        if (request.isRefresh) {
            stopRefresh();

            if (loadingView != null && loadingView.getVisibility() != GONE) {
                loadingView.setVisibility(GONE);
            }

            // The error view is created once and placed above the loading view at index 0. Its
            // retry button starts a fresh first-page reload, not a page append.
            if (errorView == null) {
                errorView = statusLayout.findViewById(R.id.layout_error);
                ViewGroup parent = ((ViewGroup) errorView.getParent());
                parent.removeView(errorView);

                contentLayout.addView(errorView, 0, new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                errorView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadData._reLoadData(true);
                    }
                });
            }
            ((TextView) errorView.findViewById(R.id.tv_errorMessage)).setText(message);
            errorView.setVisibility(VISIBLE);

        } else {
            // A failed page load only stops the load-more indicator; no message is shown.
            stopLoadMore();
        }
    }

    @Override
    @CallSuper
    public void onLoadComplete(LoadData.Api loadApi, HttpRequest<Object> request,
                               HttpResult<T> httpResult) {
        // If the adapter does not implement IChangeAdapter, the indicators still stop but the
        // loaded data is not shown anywhere.
        IChangeAdapter adapter = (mListView.getAdapter() instanceof IChangeAdapter
                ? (IChangeAdapter) mListView.getAdapter() : null);
        if (request.isRefresh) {
            stopRefresh();
            if (loadingView != null && loadingView.getVisibility() != GONE) {
                loadingView.setVisibility(GONE);
            }

            if (adapter != null) {
                // Replaces all items with the first page's list; getData() must be non-null here.
                adapter._setItemToUpdate(httpResult.getData().getListData());

                // The empty view is shown only when the adapter is still empty after the
                // replacement. UserCoupon and OrderList get their own text; every other Api keeps
                // the layout's default text. The view is hidden again only by the next refresh
                // start.
                if (adapter._isEmpty()) {
                    if (emptyView == null) {
                        emptyView = statusLayout.findViewById(R.id.layout_empty);
                        ViewGroup parent = ((ViewGroup) emptyView.getParent());
                        parent.removeView(emptyView);

                        contentLayout.addView(emptyView, 0, new ViewGroup.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT
                                , LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    switch (loadApi) {
                        case UserCoupon:
                            TextView tv_message = (TextView) emptyView.findViewById(R.id.tv_message);
                            tv_message.setText("抱歉,当前暂无优惠券!\n有优惠码可去兑换优惠码哟!");
                            break;
                        case OrderList:
                            ((TextView) emptyView.findViewById(R.id.tv_message))
                                    .setText("暂无订单数据");
                            break;
                    }
                    emptyView.setVisibility(VISIBLE);
                }
            }

        } else {
            stopLoadMore();
            if (adapter != null) {
                // A page load appends the new page's items to those already shown.
                adapter._addItemToUpdate(httpResult.getData().getListData());
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is running is dropped, and its indicator is stopped at once.
        if (mLoadData._isLoading()) {
            stopRefresh();
            return;
        }

        mLoadData._reLoadData(true);
    }

    @Override
    public void onLoadMore() {
        if (mLoadData._isLoading()) {
            stopLoadMore();
            return;
        }

        // When the loader reports no further pages, the layout is put into its no-more-data state
        // instead of issuing a request.
        if (mLoadData.hasMoreData()) {
            mLoadData._reLoadData(false);
        } else {
            stopLoadMoreNoMoreData(true);
        }
    }
}
