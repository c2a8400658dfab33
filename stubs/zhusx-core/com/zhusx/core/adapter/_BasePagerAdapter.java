/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager adapter: one page of the given layout per item, bound in bindViewHolder. */
public abstract class _BasePagerAdapter<T> extends PagerAdapter {

    private final int layoutId;
    private final List<T> list;

    public _BasePagerAdapter(int layoutId, List<T> list) {
        this.layoutId = layoutId;
        this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public abstract void bindViewHolder(_ViewsHolder holder, int position, T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        bindViewHolder(new _ViewsHolder(view), position, list.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class _ViewsHolder {
        public final View rootView;
        private final SparseArray<View> views = new SparseArray<>();

        public _ViewsHolder(View rootView) {
            this.rootView = rootView;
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
    }
}
