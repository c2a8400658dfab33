/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ListView/GridView adapter whose rows are made in getView(inflater, item, ...), usually through
 * _getViewHolder (its ViewHolder is _BaseAdapter.ViewHolder).
 */
public abstract class Lib_BaseAdapter<T> extends _BaseAdapter<T> {

    public Lib_BaseAdapter() {
        super();
    }

    public Lib_BaseAdapter(List<T> list) {
        super(list);
    }

    public abstract View getView(LayoutInflater inflater, T item, int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(LayoutInflater.from(parent.getContext()), getItem(position), position, convertView, parent);
    }

    /** Not used by getView here; a subclass whose getView binds through a holder overrides it. */
    @Override
    public void bindViewHolder(ViewHolder holder, int position, T item) {
    }
}
