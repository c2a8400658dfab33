/*
 * Lists the cost lines of an order detail. Each row shows a title and the price after the currency
 * string from resources. The divider view v_1 is hidden on every bind.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.JieSuanPrice;

import java.util.List;

/**
 * 订单详情--费用adapter
 */
public class OrderDetailCostAdapter extends ParentAdapter<JieSuanPrice> {

    public OrderDetailCostAdapter(Context context, List<JieSuanPrice> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_orderdetailcost, null);
            vh.info = (TextView) convertView.findViewById(R.id.info);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            // v is looked up only so that it can be hidden on each bind.
            vh.v = convertView.findViewById(R.id.v_1);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        JieSuanPrice obj = list.get(position);
        vh.title.setText(obj.getTitle());
        // The currency string and the price are joined with no space between them.
        vh.info.setText(context.getResources().getString(R.string.yuan)+obj.getPrice());
        vh.v.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView info, title;
        View v;
    }

}
