/*
 * Builds the rows of a settlement goods list. Each row shows a square thumbnail sized from the
 * screen width and loaded from the goods base URL with Picasso, plus the name, quantity and shop
 * price. Row views are found once when inflated and kept in a holder tag for reuse.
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
import com.business.android.westportshopping.object.GoodList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 结算物流商品适配器
 * */
public class SettleGoodsListAdapter extends ParentAdapter<GoodList> {

	public SettleGoodsListAdapter(Context context, List<GoodList> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_checklogistics, null);
			vh.img = (ImageView) convertView.findViewById(R.id.item_ckls_img);
			vh.title = (TextView) convertView.findViewById(R.id.item_ckls_title);
			vh.count = (TextView) convertView.findViewById(R.id.item_ckls_count);
			vh.money = (TextView) convertView.findViewById(R.id.item_ckls_money);
			vh.speic = (TextView) convertView.findViewById(R.id.item_ckls_speic);
			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();
		GoodList g = list.get(position);
		
		// 设置商品图片大小
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.img.getLayoutParams();
		// The image side is a quarter of the screen width by integer division, so 1080 gives 270.
		// It is set on every bind and before the Picasso load, so fit() scales to this size.
		params.width = ConfigApi.SCREEN_WIDTH / 4;
		params.height = ConfigApi.SCREEN_WIDTH / 4;
		vh.img.setLayoutParams(params);
		
		// Picasso 下载
		Picasso.with(context)
			   .load(ConfigApi.GOODS_URL+ g.getGoods_thumb())
			   .fit()
			   .config(Bitmap.Config.RGB_565).into(vh.img);
		vh.title.setText(g.getGoods_name());
		// The quantity is prefixed with "X ", so 3 shows as "X 3".
		vh.count.setText("X " + g.getCounts());
		vh.money.setText(g.getShop_price().toString());
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView title;
		TextView count;
		TextView money;
		TextView speic;
	}

}
