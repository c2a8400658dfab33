/*
 * Full-screen filter popup for a goods category. The constructor builds one labelled grid section
 * per filter: brand and country when their lists are non-empty, then one for each attribute group.
 * Item taps record the chosen code or id in shared fields. Submit joins the attribute choices and
 * passes them with brand and place to OnScreenListener, while the filtrate button calls the
 * listener's clear and resets the recorded choices and grid selections.
 */
package com.valsarex.app.mall.widget.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsarex.app.mall.R;
import com.valsarex.app.mall.base.BaseListAdapter;
import com.valsarex.app.mall.entity.category.CategoryListEntity;
import com.zhusx.core.adapter.Lib_BaseAdapter;
import com.zhusx.core.utils._Lists;

/**
 * * 筛选
 */
public class GoodsScreenPopupWindow extends PopupWindow {
    @BindView(R.id.layout_content)
    LinearLayout contentLayout;

    /**
     * An empty string means no brand was chosen, and it is sent as is on submit; place works the
     * same way.
     */
    String brand = "";
    String place = "";
    /**
     * One slot per attribute group, in data.attribute_list order; "0" marks a group with nothing
     * chosen.
     */
    String[] attr_filter;
    OnScreenListener listener;

    public interface OnScreenListener {
        /**
         * tags is the comma-joined attr_filter, with one entry per attribute group.
         */
        void onScreen(String brand, String place, String tags);

        void clear();
    }

    public GoodsScreenPopupWindow(Context context, final CategoryListEntity data, OnScreenListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_screen, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.custom_window_top_bottom);

        // Sized and filled before any section is added, so every attribute click handler finds its
        // slot already holding "0"; an empty attribute_list gives a zero-length array and an empty
        // tags string.
        attr_filter = new String[data.attribute_list.size()];
        for (int j = 0; j < data.attribute_list.size(); j++) {
            attr_filter[j] = "0";
        }
        // The brand section is added only when _Lists.isEmpty reports brand_list as non-empty.
        if (!_Lists.isEmpty(data.brand_list)) {
            addItem("品牌", new BaseListAdapter<CategoryListEntity.BrandListBean>(data.brand_list) {
                @Override
                public View getView(LayoutInflater inflater, CategoryListEntity.BrandListBean entity, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_single_choice);
                    holder.setText(R.id.tv_name, entity.name);
                    return holder.rootView;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping another brand overwrites the code; tapping the same brand again does
                    // not deselect it.
                    brand = data.brand_list.get(position).code;
                }
            });
        }
        if (!_Lists.isEmpty(data.origin_place_list)) {
            addItem("国家", new BaseListAdapter<CategoryListEntity.OriginPlaceListBean>(data.origin_place_list) {
                @Override
                public View getView(LayoutInflater inflater, CategoryListEntity.OriginPlaceListBean entity, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_single_choice);
                    holder.setText(R.id.tv_name, entity.name);
                    return holder.rootView;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    place = data.origin_place_list.get(position).code;
                }
            });
        }
        for (int i = 0; i < data.attribute_list.size(); i++) {
            final CategoryListEntity.AttributeListBean attrListBean = data.attribute_list.get(i);
            // Copied into a final local so each anonymous listener writes to its own group's slot.
            final int index = i;
            // A section is added for every attribute group, even one whose attr_list is empty.
            addItem(attrListBean.attr_name, new BaseListAdapter<CategoryListEntity.AttrListBean>(attrListBean.attr_list) {
                @Override
                public View getView(LayoutInflater inflater, CategoryListEntity.AttrListBean entity, int position, View convertView, ViewGroup parent) {
                    Lib_BaseAdapter.ViewHolder holder = _getViewHolder(convertView, parent, R.layout.item_grid_single_choice);
                    holder.setText(R.id.tv_name, entity.name);
                    return holder.rootView;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String tag = attrListBean.attr_list.get(position).id;
                    // A second tap on the chosen value deselects it: the grid's checked state is
                    // cleared, the adapter redraws and the slot returns to "0"; any other value
                    // replaces the slot.
                    if (attr_filter[index].equals(tag)) {
                        GridView grid = (GridView) parent;
                        grid.clearChoices();
                        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                        attr_filter[index] = "0";
                    } else {
                        attr_filter[index] = tag;
                    }
                }
            });
        }
    }

    /**
     * Inflates one section, puts the label above its grid and appends it to contentLayout, so
     * sections appear in the order addItem is called.
     */
    public <T> void addItem(String label, BaseListAdapter<T> adapter, AdapterView.OnItemClickListener onItemClickListener) {
        View viewItem = LayoutInflater.from(contentLayout.getContext()).inflate(R.layout.item_list_goods_screen, null, false);
        ((TextView) viewItem.findViewById(R.id.tv_name)).setText(label);
        ((GridView) viewItem.findViewById(R.id.gridView)).setAdapter(adapter);
        ((GridView) viewItem.findViewById(R.id.gridView)).setOnItemClickListener(onItemClickListener);
        contentLayout.addView(viewItem);
    }

    @OnClick({R.id.tv_filtrate, R.id.tv_submit})
    public void onClick(View view) {
        int id = view.getId();
        // tv_filtrate takes the clear branch below, tv_submit reports the filters, and other ids
        // do nothing.
        if (id != R.id.tv_filtrate) {
            if (id == R.id.tv_submit) {
                if (listener != null) {
                    String tags = "";
                    // Joins the slots in group order; with three groups where only the second has
                    // id 12 chosen, tags becomes "0,12,0".
                    for (int i = 0; i < attr_filter.length; i++) {
                        if (i != 0) {
                            tags += ",";
                        }
                        tags += attr_filter[i];
                    }
                    listener.onScreen(brand, place, tags);
                }
                dismiss();
            }
        } else {
            if (listener != null) {
                listener.clear();
                // These resets run only when a listener is set; the popup is dismissed in either
                // case.
                this.brand = "";
                this.place = "";
                for (int i = 0; i < attr_filter.length; i++) {
                    attr_filter[i] = "0";
                }
                // Every child of contentLayout must have been added by addItem and so contain a
                // gridView, or the lookup below fails.
                for (int index = 0; index < contentLayout.getChildCount(); index++) {
                    View child = contentLayout.getChildAt(index);
                    GridView grid = (GridView) child.findViewById(R.id.gridView);
                    grid.clearChoices();
                }
            }
            dismiss();
        }
    }
}
