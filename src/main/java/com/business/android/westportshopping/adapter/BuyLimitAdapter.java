/*
 * Adapts a list of SpikeGoods into item_buylimit rows showing name, promote and market prices,
 * sales count, picture, a sold-out marker, a bonded label, a send-place flag and a free-shipping
 * marker. Rows reuse their inflated child views through a ViewHolder kept in the view's tag.
 * Beside the goods list it keeps a list of BuyLimitTextView countdown views: getCount grows that
 * list to the goods count, and cancleCDtimer stops their timers. refresh swaps the goods list and
 * redraws.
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
import com.business.android.westportshopping.object.SpikeGoods;
import com.business.android.westportshopping.util.NumFormat;
import com.business.android.westportshopping.view.BuyLimitTextView;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

public class BuyLimitAdapter extends ParentAdapter<SpikeGoods> {

	/**
	 * This list only grows, since getCount adds entries and nothing here removes them. After a
	 * refresh to a shorter goods list, it can hold more views than there are goods.
	 */
	List<BuyLimitTextView> tvlist = new LinkedList<BuyLimitTextView>();

	public BuyLimitAdapter(Context context, LinkedList<SpikeGoods> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// Tops the countdown list up to the item count each time the list view asks for the count.
		// For example, 5 goods and 3 views adds 2, while 3 goods and 5 views adds none because the
		// loop bound is negative.
		int len = super.getCount();
		int tv_len = tvlist.size();
		for (int i = 0; i < len - tv_len; i++) {
			tvlist.add(new BuyLimitTextView(context));
		}

		return super.getCount();
	}

	class ViewHolder {
		TextView title;
		TextView saleout; // 是否卖光
		TextView marketprice; // 市场价
		TextView shopprice; // 现价
		TextView count; // 销量
		ImageView img; // 产品图片
		ImageView country;
		TextView post;//是否包邮
		TextView pro;//是否保税
		TextView promote;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated and its child views are looked up once; recycled rows get them
		// back from the tag set below.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_buylimit, null);
			vh.title = (TextView) convertView.findViewById(R.id.product_title);
			vh.saleout = (TextView) convertView
					.findViewById(R.id.product_soldout);
			vh.shopprice = (TextView) convertView
					.findViewById(R.id.product_discountPrice);
			vh.marketprice = (TextView) convertView
					.findViewById(R.id.item_pickweek_actualPrice);
			vh.count = (TextView) convertView.findViewById(R.id.salesVolume);
			vh.img = (ImageView) convertView.findViewById(R.id.product_img);
			vh.country = (ImageView) convertView
					.findViewById(R.id.product_country);
			vh.post = (TextView) convertView
					.findViewById(R.id.productdut_post);
			vh.pro = (TextView) convertView
					.findViewById(R.id.product_pro);
			vh.promote= (TextView) convertView
					.findViewById(R.id.product_grab);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SpikeGoods g = list.get(position);
		vh.title.setText(g.getGoods_name());
		vh.shopprice.setText(context.getResources().getString(R.string.yuan)+ " "
				+ NumFormat.getInstance().formatString(g.getPromote_price()));
		vh.marketprice.setText(context.getResources().getString(R.string.yuan)
				+ " " + NumFormat.getInstance().formatString(g.getMarket_price()));
		vh.count.setText(g.getSales_volume() + "笔");
		Picasso.with(context)
				.load(ConfigApi.GOODS_URL + g.getGoods_img())
				.config(Bitmap.Config.RGB_565).into(vh.img);

		// A stock of zero or less shows the sold-out marker.
		if (g.getGoods_number()>0) {
			vh.saleout.setVisibility(View.GONE);
		}else{
			vh.saleout.setVisibility(View.VISIBLE);
		}
		
		// Flags 0 to 3 pick one of four fixed labels; any other value leaves whatever text the
		// recycled row already showed.
		switch (g.getBonded_flag()) {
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

		default:
			break;
		}
		
		// Only the four listed send-place codes map to a flag icon; a null or unmatched code hides
		// the icon.
		if (g.getSend_place() != null && g.getSend_place() != "") {
			vh.country.setVisibility(View.VISIBLE);
			if (g.getSend_place().equals("AAA007")) {
				vh.country.setImageResource(R.drawable.gb_icon1);
			} else if (g.getSend_place().equals("AAA004")) {
				vh.country.setImageResource(R.drawable.gb_icon2);
			} else if (g.getSend_place().equals("AAA006")) {
				vh.country.setImageResource(R.drawable.gb_icon3);
			} else if (g.getSend_place().equals("AAA005")) {
				vh.country.setImageResource(R.drawable.gb_icon4);
			} else {
				vh.country.setVisibility(View.GONE);
			}
		} else {
			vh.country.setVisibility(View.GONE);
		}
		
		// Only a value of 1 shows the free-shipping marker.
		if (g.getIs_free_shipping()==1) {
			vh.post.setVisibility(View.VISIBLE);
		}else{
			vh.post.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void refresh(LinkedList<SpikeGoods> sgList) {
		this.list = sgList;
		notifyDataSetChanged();
	}
	
	/**
	 * Stops the countdown on every BuyLimitTextView that getCount has collected.
	 */
	public void cancleCDtimer(){
		int len=tvlist.size();
		for (int i = 0; i < len; i++) {
			tvlist.get(i).cancleCdtimer();
		}
	}


}
