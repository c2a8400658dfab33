/*
 * Supplies the tag views for a FlowLayout of hot search terms, one TextView per string, inflated
 * from item_hotsearch and holding that string as its text. Both constructors only hand the data to
 * TagAdapter and keep an inflater; refresh records the new list and then delegates.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.flowlayout.FlowLayout;
import com.business.android.westportshopping.flowlayout.TagAdapter;

import java.util.List;

/**
 * 搜索界面flowlayout适配器
 */
public class HotSearchAdapter extends TagAdapter<String> {
    LayoutInflater inflater;
    List<String> list;

    public HotSearchAdapter(List<String> datas, Context context) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    public HotSearchAdapter(String[] datas, Context context) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String t) {
        // Passing the parent with false resolves the layout's root params against the FlowLayout
        // without adding the view to it.
        TextView view = (TextView) inflater.inflate(R.layout.item_hotsearch,parent,false);
        view.setText(t);
        return view;
    }

    @Override
    public void refresh(List<String> datas) {
        // This field holds only what refresh received; the constructors leave it unset.
        list=datas;
        super.refresh(datas);
    }
}
