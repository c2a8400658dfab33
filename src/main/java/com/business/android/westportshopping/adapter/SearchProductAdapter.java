/*
 * Renders product search results as list rows. Each row loads a thumbnail from the goods base URL
 * with Picasso and shows the name, the current and market prices, the sales count, stock state, a
 * promotion label, a bonded-type label, an origin icon and a free shipping mark. Holder views are
 * looked up once per inflated row and rebound on every call, so each visibility is set in both
 * branches to undo state left by a recycled row. refresh swaps the whole list, and addNewProduct
 * appends more results to it.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.Search;
import com.business.android.westportshopping.util.NumFormat;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 搜索适配器
 * 
 */
public class SearchProductAdapter extends ParentAdapter<Search> {

	public SearchProductAdapter(Context context, List<Search> list) {
		super(context, list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_productinfo, parent,
					false);
			vh.img = (ImageView) convertView.findViewById(R.id.product_img);
			vh.saleout = (TextView) convertView
					.findViewById(R.id.product_soldout);
			vh.title = (TextView) convertView.findViewById(R.id.product_title);
			vh.product_grab = (TextView) convertView
					.findViewById(R.id.product_grab);
			vh.shop_price = (TextView) convertView
					.findViewById(R.id.product_discountPrice);
			vh.markey_price = (TextView) convertView
					.findViewById(R.id.item_pickweek_actualPrice);
			vh.saleNumber = (TextView) convertView
					.findViewById(R.id.salesVolume);
			vh.country = (ImageView) convertView
					.findViewById(R.id.product_country);
			vh.post = (TextView) convertView.findViewById(R.id.productdut_post);
			vh.pro = (TextView) convertView.findViewById(R.id.product_pro);
			convertView.setTag(vh);
		}

		vh = (ViewHolder) convertView.getTag();
		Search sg = list.get(position);
		// fit() scales the image to the view's size, and RGB_565 uses two bytes per pixel instead
		// of four, which cuts memory use in long result lists.
		Picasso.with(context)
				.load(ConfigApi.GOODS_URL + sg.getGoods_thumb()).fit()
				.config(Bitmap.Config.RGB_565).into(vh.img);
		vh.title.setText(sg.getGoods_name());
		// The promotional price is used only when is_promote is 1 and the end date's getTime() is
		// at least the current time in milliseconds divided by 1000. Otherwise the regular shop
		// price is shown. Both prices go through NumFormat after the currency string and a space.
		if (sg.getIs_promote() == 1
				&& sg.getPromote_end_date().getTime() >= System
						.currentTimeMillis() / 1000) {
			vh.shop_price
					.setText(context.getResources().getString(R.string.yuan)
							+ " "
							+ NumFormat.getInstance().formatString(
									sg.getPromote_price()));
		} else {
			vh.shop_price
					.setText(context.getResources().getString(R.string.yuan)
							+ " "
							+ NumFormat.getInstance().formatString(
									sg.getShop_price()));
		}
		vh.markey_price
				.setText(context.getResources().getString(R.string.yuan)
						+ " "
						+ NumFormat.getInstance().formatString(
								sg.getMarket_price().toString()));
		// The sales count is followed by the unit 笔, so 12 shows as "12笔".
		vh.saleNumber.setText(sg.getSales_volume() + "笔");
		// A stock count of zero or less shows the sold-out label, and any positive count hides it.
		if (sg.getGoods_number() > 0) {
			vh.saleout.setVisibility(View.GONE);
		} else {
			vh.saleout.setVisibility(View.VISIBLE);
		}
		// This uses the same promotion test as the price but with a strict comparison. At the
		// exact end value the grab label is hidden while the promotional price is still shown.
		if (sg.getIs_promote() == 1
				&& sg.getPromote_end_date().getTime() > System
						.currentTimeMillis() / 1000) {
			vh.product_grab.setVisibility(View.VISIBLE);
		} else {
			vh.product_grab.setVisibility(View.GONE);
		}

		// bonded_flag values 0 to 3 each pick one of four fixed label texts.
		switch (sg.getBonded_flag()) {
		case 0:
			vh.pro.setText("完税");
			break;
		case 1:
			vh.pro.setText("保税");
			break;
		case 2:
			vh.pro.setText("保税直邮");
			break;
		case 3:
			vh.pro.setText("快件直邮");
			break;
		}

		// Only the four listed send_place codes get a flag icon. A null, empty or any other code
		// ends in a branch that hides the icon view.
		if (sg.getSend_place() != null && sg.getSend_place() != "") {
			vh.country.setVisibility(View.VISIBLE);
			if (sg.getSend_place().equals("AAA007")) {
				vh.country.setImageResource(R.drawable.gb_icon1);
			} else if (sg.getSend_place().equals("AAA004")) {
				vh.country.setImageResource(R.drawable.gb_icon2);
			} else if (sg.getSend_place().equals("AAA006")) {
				vh.country.setImageResource(R.drawable.gb_icon3);
			} else if (sg.getSend_place().equals("AAA005")) {
				vh.country.setImageResource(R.drawable.gb_icon4);
			} else {
				vh.country.setVisibility(View.GONE);
			}
		} else {
			vh.country.setVisibility(View.GONE);
		}
		
		// The free shipping mark shows only when is_free_shipping is exactly 1.
		if(sg.getIs_free_shipping()==1){
			vh.post.setVisibility(View.VISIBLE);
		}else{
			vh.post.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 刷新数据
	 */
	public void refresh(List<Search> _list) {
		this.list = _list;
		notifyDataSetChanged();
	}

	/**
	 * 追加商品数据
	 */
	public void addNewProduct(List<Search> result) {
		// Results are appended in place to the current list, so that list must accept addAll.
		// After refresh, this is the list the caller passed in.
		list.addAll(result);
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView img;// 商品图片
		TextView title;// 商品名字
		TextView shop_price;// 商城价
		TextView markey_price;// 市场价
		TextView saleNumber;// 销量
		TextView saleout;
		TextView product_grab;
		TextView post;
		TextView pro;
		ImageView country;
	}

	DecimalFormat df = new DecimalFormat("#.00");
}
