/*
 * Lists the goods in an order detail. Each row shows a square thumbnail a quarter of the screen
 * wide, the name, "X" with the quantity, the currency with the shop price, and the spec text.
 * Thumbnails are loaded by Picasso as RGB_565. The item_orderdetail layout and its ids are shared
 * with OrderGoodsAdapter, which hides the spec view instead.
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
import com.business.android.westportshopping.object.OrderDetailGoods;
import com.business.android.westportshopping.view.GetSpeicTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 订单详情--商品adapter
 */
public class OrderDetailGoodsAdapter extends ParentAdapter<OrderDetailGoods> {
    public OrderDetailGoodsAdapter(Context context, List<OrderDetailGoods> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_orderdetail, null);
            vh.img = (ImageView) convertView.findViewById(R.id.item_ckls_img);
            vh.title = (TextView) convertView
                    .findViewById(R.id.item_ckls_title);
            vh.count = (TextView) convertView.findViewById(R.id.item_ckls_count);
            vh.money = (TextView) convertView.findViewById(R.id.item_ckls_money);
            vh.speic = (GetSpeicTextView) convertView.findViewById(R.id.item_ckls_speic);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        OrderDetailGoods g = list.get(position);
        // The cast requires the image's parent in item_orderdetail to be a RelativeLayout. The
        // size is set on every bind: with SCREEN_WIDTH 1080 the image is 270 by 270, and integer
        // division makes 1081 give 270 as well.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.img.getLayoutParams();
        params.width = ConfigApi.SCREEN_WIDTH / 4;
        params.height = ConfigApi.SCREEN_WIDTH / 4;
        vh.img.setLayoutParams(params);
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving bitmap memory at
        // the cost of alpha.
        Picasso.with(context).load(ConfigApi.GOODS_URL + g.getGoods_thumb())
                .config(Bitmap.Config.RGB_565)
                .into(vh.img);
        vh.title.setText(g.getGoods_name());
        vh.count.setText("X " + g.getGoods_number());
        // getShop_price must not be null here, since toString is called on it.
        vh.money.setText(context.getResources().getString(R.string.yuan) + " " + g.getShop_price().toString());
        // Prefixing "" turns the spec value into a String before setText, whatever its type.
        vh.speic.setText("" + g.getGoods_spec());
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title, count, money;
        GetSpeicTextView speic;
    }
}
