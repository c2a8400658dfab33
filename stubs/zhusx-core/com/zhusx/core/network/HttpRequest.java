/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.network;

/**
 * One request of a load-data object: its args (as lastObjectsParams and, for the Kotlin callers,
 * requestParam: the same array), its 1-based page and whether it was a refresh (page 1).
 */
public class HttpRequest<O> {
    public boolean isRefresh;
    public Object[] lastObjectsParams;
    public Object[] requestParam;
    public int currentPage;

    HttpRequest() {
        this(new Object[0], 0, false);
    }

    HttpRequest(Object[] params, int currentPage, boolean isRefresh) {
        this.lastObjectsParams = params;
        this.requestParam = params;
        this.currentPage = currentPage;
        this.isRefresh = isRefresh;
    }
}
