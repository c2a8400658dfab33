/*
 * Holds one page of comments and exposes it through IPageData, returning pages as the total page
 * count and list as the data.
 */
package com.valsarex.app.mall.entity.goods;

import com.valsarex.app.mall.entity.user.OrderCommentEntity;
import com.zhusx.core.interfaces.IPageData;

import java.util.List;

/**
 * Implements the raw IPageData type, so getListData returns a raw List whose elements callers must
 * cast to OrderCommentEntity.
 */
public class GoodsCommentEntity implements IPageData {
    /**
     * list : []
     * pages : 0
     */

    public int pages;
    public List<OrderCommentEntity> list;

    @Override
    public int getTotalPageCount() {
        return pages;
    }

    @Override
    public List getListData() {
        return list;
    }


}
