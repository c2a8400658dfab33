/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.support.annotation.ColorInt;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView/GridView adapter over its own copy of the items: each row is the layout given to the
 * constructor, bound in bindViewHolder.
 */
public abstract class _BaseAdapter<T> extends BaseAdapter {

    private final int layoutId;
    private List<T> list;

    public _BaseAdapter() {
        this(0, null);
    }

    public _BaseAdapter(List<T> list) {
        this(0, list);
    }

    public _BaseAdapter(int layoutId, List<T> list) {
        this.layoutId = layoutId;
        this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public abstract void bindViewHolder(ViewHolder holder, int position, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = _getViewHolder(convertView, parent, layoutId);
        bindViewHolder(holder, position, getItem(position));
        return holder.rootView;
    }

    /** The holder of convertView when it was made from the same layout, else a new row. */
    public ViewHolder _getViewHolder(View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(view, layoutId);
        view.setTag(holder);
        return holder;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The live list: changes show after notifyDataSetChanged. */
    public List<T> _getListsData() {
        return list;
    }

    public void _setItemToUpdate(List<T> items) {
        list = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    /** Redraws after the item (one of the list's) was changed in place. */
    public void _setItemToUpdate(T item) {
        notifyDataSetChanged();
    }

    public void _addItemToUpdate(int index, T item) {
        list.add(index, item);
        notifyDataSetChanged();
    }

    public boolean _isEmpty() {
        return list.isEmpty();
    }

    public static class ViewHolder {
        public final View rootView;
        final int layoutId;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View rootView, int layoutId) {
            this.rootView = rootView;
            this.layoutId = layoutId;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            return this;
        }

        public ViewHolder setCheck(int id, boolean checked) {
            ((Checkable) getView(id)).setChecked(checked);
            return this;
        }

        public ViewHolder setTextColorRes(int id, int colorRes) {
            TextView view = getView(id);
            view.setTextColor(view.getResources().getColor(colorRes));
            return this;
        }

        public ViewHolder setImageRes(int id, int drawableRes) {
            ((ImageView) getView(id)).setImageResource(drawableRes);
            return this;
        }

        public ViewHolder setBackgroundColor(int id, @ColorInt int color) {
            getView(id).setBackgroundColor(color);
            return this;
        }
    }
}
