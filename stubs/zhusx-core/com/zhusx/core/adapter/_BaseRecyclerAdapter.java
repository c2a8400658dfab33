/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhusx.core.interfaces.IChangeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over its own copy of the items. Rows use getLayoutResource(viewType)
 * (the constructor's layout by default); with getEmptyLayoutResource() set, an empty list shows one
 * row of that layout.
 */
public abstract class _BaseRecyclerAdapter<T> extends RecyclerView.Adapter<_ViewHolder> implements IChangeAdapter<T> {

    private static final int TYPE_EMPTY = Integer.MIN_VALUE;
    private final int layoutId;
    private List<T> list;

    public _BaseRecyclerAdapter() {
        this(0, null);
    }

    public _BaseRecyclerAdapter(int layoutId) {
        this(layoutId, null);
    }

    public _BaseRecyclerAdapter(List<T> list) {
        this(0, list);
    }

    public _BaseRecyclerAdapter(int layoutId, List<T> list) {
        this.layoutId = layoutId;
        this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public abstract void bindViewHolder(_ViewHolder holder, int position, T item);

    public int getLayoutResource(int viewType) {
        return layoutId;
    }

    public int __getItemViewType(int position) {
        return 0;
    }

    /** 0: an empty list shows no row. */
    public int getEmptyLayoutResource() {
        return 0;
    }

    private boolean showsEmptyRow() {
        return list.isEmpty() && getEmptyLayoutResource() != 0;
    }

    @Override
    public int getItemCount() {
        return showsEmptyRow() ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyRow() ? TYPE_EMPTY : __getItemViewType(position);
    }

    @Override
    public _ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_EMPTY ? getEmptyLayoutResource() : getLayoutResource(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new _ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(_ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) return;
        bindViewHolder(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getListData() {
        return list;
    }

    @Override
    public void _setItemToUpdate(List<T> items) {
        list = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public void _setItemToUpdate(T item) {
        list = new ArrayList<T>();
        list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void _addItemToUpdate(List<T> items) {
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void _addItemToUpdate(T item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void _addItemToUpdate(int index, List<T> items) {
        if (items != null) list.addAll(index, items);
        notifyDataSetChanged();
    }

    public void _removeItemToUpdate(T item) {
        list.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public boolean _isEmpty() {
        return list.isEmpty();
    }
}
