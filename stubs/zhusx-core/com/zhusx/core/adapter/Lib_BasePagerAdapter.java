/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager adapter: one page per item, made by getView(inflater, position, item, ...). */
public abstract class Lib_BasePagerAdapter<T> extends PagerAdapter {

    private final List<T> list;

    public Lib_BasePagerAdapter(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public abstract View getView(LayoutInflater inflater, int position, T item, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(LayoutInflater.from(container.getContext()), position, list.get(position), null, container);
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
}
