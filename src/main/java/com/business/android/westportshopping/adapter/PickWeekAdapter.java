/*
 * Binds a list of weekly picked goods to rows, each showing a square product image sized from the
 * screen width, the product name, a shop price and a market price. Views are looked up once per
 * inflated row and kept in a ViewHolder stored as the row's tag, so recycled rows skip
 * findViewById. A tap on a row's container is reported back by position through the callback given
 * at construction. refresh swaps in a new list and redraws.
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
import com.business.android.westportshopping.object.PickWeekGoods;
import com.business.android.westportshopping.util.NumFormat;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 精选本周适配器
 * 
 */
public class PickWeekAdapter extends ParentAdapter<PickWeekGoods> {

	/**
	 * Receives row taps as list positions; it is set once in the constructor.
	 */
	PickWeekCallBack cb;

	public PickWeekAdapter(Context context, List<PickWeekGoods> list,
			PickWeekCallBack _cb) {
		super(context, list);
		cb = _cb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_pickweek, parent, false);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView
					.findViewById(R.id.item_pickWeek_img);
			vh.title = (TextView) convertView
					.findViewById(R.id.item_pickWeek_title);
			vh.shopPrice = (TextView) convertView
					.findViewById(R.id.item_pickWeek_shopPrice);
			vh.market_price = (TextView) convertView
					.findViewById(R.id.item_pickweek_actualPrice);
			vh.rl = (RelativeLayout) convertView
					.findViewById(R.id.item_pickweek_rl);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PickWeekGoods goods = list.get(position);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.img
				.getLayoutParams();
		// Integer division runs first, so on a 1082-pixel-wide screen 1082 / 8 = 135, times 3
		// gives 405. The image is a square about three eighths of the screen wide.
		params.width = ConfigApi.SCREEN_WIDTH / 8 * 3;
		params.height = ConfigApi.SCREEN_WIDTH / 8 * 3;
		vh.img.setLayoutParams(params);
		// fit() scales the image to the ImageView's bounds, and RGB_565 drops the alpha channel,
		// which halves memory per pixel compared with ARGB_8888.
		Picasso.with(context).load(goods.getGoods_img()).fit()
				.config(Bitmap.Config.RGB_565).into(vh.img);
		vh.title.setText(goods.getProduct_name());
		// The shop price gets a space after the currency string; the market price below does not.
		vh.shopPrice.setText(new StringBuilder(context.getResources()
				.getString(R.string.yuan)).append(" ")
				.append(NumFormat.getInstance().formatFloat(goods.getShop_price()))
				.toString());
		vh.market_price.setText(new StringBuilder(context.getResources()
				.getString(R.string.yuan)).append(NumFormat.getInstance().formatFloat(goods.getMarket_price())).toString());
		// The listener is rebound on every call, so a recycled row reports its current position
		// rather than the one it was first built for.
		setClick(vh, position);
		return convertView;
	}

	private void setClick(ViewHolder vh, final int position) {
		vh.rl.setOnClickListener(new View.OnClickListener() {
			// 点击商品
			@Override
			public void onClick(View v) {
				cb.clickGoods(position);
			}
		});
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView shopPrice;
		TextView market_price;
		RelativeLayout rl;
	}

	public interface PickWeekCallBack {
		public void clickGoods(int position);
	}
	
	public void refresh(List<PickWeekGoods> _list){
		list = _list;
		notifyDataSetChanged();
	}
}
