/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhusx.core.interfaces.IChangeAdapter;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView adapter over its own copy of the items; rows use __getLayoutResource(viewType). */
public abstract class Lib_BaseRecyclerAdapter<T> extends RecyclerView.Adapter<Lib_BaseRecyclerAdapter._ViewHolder>
        implements IChangeAdapter<T> {

    private List<T> list;

    public Lib_BaseRecyclerAdapter() {
        this(null);
    }

    public Lib_BaseRecyclerAdapter(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    protected abstract void __bindViewHolder(_ViewHolder holder, int position, T item);

    protected abstract int __getLayoutResource(int viewType);

    @Override
    public _ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(__getLayoutResource(viewType), parent, false);
        return new _ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(_ViewHolder holder, int position) {
        __bindViewHolder(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getListData() {
        return list;
    }

    @Override
    public void _setItemToUpdate(List<T> items) {
        list = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    @Override
    public void _addItemToUpdate(List<T> items) {
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void _removeItemToUpdate(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean _isEmpty() {
        return list.isEmpty();
    }

    public static class _ViewHolder extends com.zhusx.core.adapter._ViewHolder {
        public _ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
