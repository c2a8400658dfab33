/*
 * Shows the goods of one order inside OrderAdapter's nested list, reusing the item_orderdetail
 * layout. Each row has a quarter-screen square thumbnail loaded by Picasso as RGB_565, the name,
 * "X" with the quantity, and the currency with the shop price. The layout's spec view is hidden on
 * every bind.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.OrderGoodsInfo;
import com.business.android.westportshopping.view.GetSpeicTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderGoodsAdapter extends ParentAdapter<OrderGoodsInfo> {

    public OrderGoodsAdapter(Context context, List<OrderGoodsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only for new rows; recycled rows reuse the tagged one and have every
        // field rebound.
        if (convertView == null) {
            ViewHolder vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_orderdetail, null);
            vh.img = (ImageView) convertView.findViewById(R.id.item_ckls_img);
            vh.title = (TextView) convertView
                    .findViewById(R.id.item_ckls_title);
            vh.count = (TextView) convertView.findViewById(R.id.item_ckls_count);
            vh.money = (TextView) convertView.findViewById(R.id.item_ckls_money);
            vh.speic = (GetSpeicTextView) convertView.findViewById(R.id.item_ckls_speic);
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        OrderGoodsInfo g = list.get(position);
        // The same square sizing as the order detail goods: a 720-pixel screen gives a 180 by 180
        // thumbnail.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.img.getLayoutParams();
        params.width = ConfigApi.SCREEN_WIDTH / 4;
        params.height = ConfigApi.SCREEN_WIDTH / 4;
        vh.img.setLayoutParams(params);
        Picasso.with(context).load(ConfigApi.GOODS_URL + g.getGoods_thumb())
                .config(Bitmap.Config.RGB_565)
                .into(vh.img);
        vh.title.setText(g.getGoods_name());
        vh.count.setText("X " + g.getGoods_number());
        // The price is joined by string concatenation, after the currency string and a space.
        vh.money.setText(context.getResources().getString(R.string.yuan) + " " + g.getShop_price());
        // The spec view is hidden on every bind, so recycled rows never show the spec line.
        vh.speic.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title, count, money;
        GetSpeicTextView speic;
    }
}
