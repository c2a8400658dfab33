/*
 * Adds load-more to a SwipeRefreshLayout. init registers the refresh callback and a scroll
 * listener on each RecyclerView child, so it must run after the children are attached. The caller
 * ends each request with stopRefresh, stopLoadMore or stopLoadMoreNoMoreData, which clear the
 * flags that block repeated calls.
 */
package com.valsarex.app.mall.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pull-to-refresh around one RecyclerView, with load-more when the list is scrolled to its end.
 */
public class RefreshLoadMoreLayout extends SwipeRefreshLayout {

    public interface CallBack {
        void onRefresh();

        void onLoadMore();
    }

    public static class Config {
        final CallBack callBack;
        boolean autoLoadMore;

        public Config(CallBack callBack) {
            this.callBack = callBack;
        }

        public Config autoLoadMore() {
            autoLoadMore = true;
            return this;
        }
    }

    private Config config;
    /**
     * Set when load-more fires and cleared only by the stop methods, so one scroll to the end
     * triggers one request.
     */
    private boolean loadingMore;
    private boolean noMoreData;

    public RefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public void init(final Config config) {
        this.config = config;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts the list over, so the end-of-data mark is cleared.
                noMoreData = false;
                config.callBack.onRefresh();
            }
        });
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Fires only on a downward scroll with the list unable to go further down,
                        // no refresh running, and autoLoadMore turned on through Config.
                        if (config.autoLoadMore && dy > 0 && !loadingMore && !noMoreData
                                && !isRefreshing() && !recyclerView.canScrollVertically(1)) {
                            loadingMore = true;
                            config.callBack.onLoadMore();
                        }
                    }
                });
            }
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public void stopLoadMoreNoMoreData(boolean noMoreData) {
        loadingMore = false;
        this.noMoreData = noMoreData;
    }
}
