/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.interfaces;

import java.util.List;

/** One page of a paged result. */
public interface IPageData<T> {
    List<T> getListData();

    default int getTotalPageCount() {
        return 0;
    }

    /** Whether a page follows the given (last loaded, 1-based) page. */
    default boolean hasNextPage(int currentPage) {
        return currentPage < getTotalPageCount();
    }
}
