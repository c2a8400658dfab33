package com.valsarex.app.mall.base;

import com.zhusx.core.adapter.Lib_BaseAdapter;

import java.util.List;

/**
 * The app's ListView adapter: zhusx's Lib_BaseAdapter; each user writes getView.
 */
public abstract class BaseListAdapter<T> extends Lib_BaseAdapter<T> {

    public BaseListAdapter() {
        super();
    }

    public BaseListAdapter(List<T> list) {
        super(list);
    }
}
