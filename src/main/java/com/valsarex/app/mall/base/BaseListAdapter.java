package com.valsarex.app.mall.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

    private int layoutId;

    /** Rows of one layout, bound in bindViewHolder (the Kotlin order detail). */
    public BaseListAdapter(int layoutId, List<T> list) {
        super(list);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(LayoutInflater inflater, T item, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = _getViewHolder(convertView, parent, layoutId);
        bindViewHolder(holder, position, item);
        return holder.rootView;
    }
}
