/*
 * Shows nearby shops in a list. Each row shows the name, the telephone, the address and a distance
 * formatted by Util.getJuLi from the shop's stored value, each behind a label. refresh replaces
 * the list, add appends a batch to it, and both redraw.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.NearShop;
import com.business.android.westportshopping.util.Util;

import java.util.List;

public class NearShopsAdapter extends ParentAdapter<NearShop> {

    LatLng endLatlng;

    public NearShopsAdapter(Context context, List<NearShop> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only for new rows; recycled rows reuse the tagged holder, and every
        // text is overwritten on each bind.
        if (convertView == null) {
            ViewHolder vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_near, null);
            vh.name = (TextView) convertView
                    .findViewById(R.id.item_near_ShopName);
            vh.tel = (TextView) convertView.findViewById(R.id.item_near_tel);
            vh.address = (TextView) convertView.findViewById(R.id.item_near_address);
            vh.distance = (TextView) convertView.findViewById(R.id.item_near_distance);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        NearShop shop = list.get(position);
        vh.name.setText(shop.getName());
        vh.tel.setText("电话:" + shop.getTel());
        vh.address.setText("地址:"+shop.getAddress());
        vh.distance.setText("距离:"+Util.getJuLi(shop.getJuli()));
        return convertView;
    }

    public void refresh(List<NearShop> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void add(List<NearShop> list){
        // Appends into the current list object, so that list must be non-null and support addAll,
        // and a list the caller passed to refresh changes with it.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    class ViewHolder {
        TextView name;
        TextView tel;
        TextView distance;
        TextView address;
    }
}
