/*
 * Lists flash-sale goods; each row shows the goods image with a placeholder, the formatted
 * promotional price, and the market price prefixed by the currency string. context, inflater and
 * list come from ParentAdapter, and refresh replaces the list and redraws.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.SpikeGoods;
import com.business.android.westportshopping.util.NumFormat;
import com.squareup.picasso.Picasso;

import java.sql.Timestamp;
import java.util.List;

/**
 * 限时购 adapter
 *
 */
public class SpikeAdapter extends ParentAdapter<SpikeGoods> {

	public SpikeAdapter(Context context, List<SpikeGoods> list) {
		super(context, list);
		getSpikeTime(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is created only when a row is inflated; recycled rows supply theirs from the
		// tag.
		if (null == convertView) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_flashsale, null);
			vh.img = (ImageView) convertView.findViewById(R.id.flashSale_img);
			vh.discountPrice = (TextView) convertView.findViewById(R.id.flashSale_discountPrice);
			vh.actualPrice = (TextView) convertView.findViewById(R.id.flashSale_actualPrice);
			convertView.setTag(vh);
		}
		
		SpikeGoods sg = list.get(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		Picasso.with(context).load(sg.getGoods_img()).placeholder(R.drawable.ic_flashsale_test_img).into(vh.img);
		vh.discountPrice.setText(""+NumFormat.getInstance().formatString(sg.getPromote_price()));
		vh.actualPrice.setText(context.getResources().getString(R.string.yuan)+" "+NumFormat.getInstance().formatString(sg.getMarket_price()));
		// Padding is in pixels and is set again on each bind.
		convertView.setPadding(8, 8, 8, 8);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView discountPrice, actualPrice;
	}

	/**
	 * 刷新数据方法
	 * 
	 * @param _list
	 */
	public void refresh(List<SpikeGoods> _list) {
		this.list = _list;
		notifyDataSetChanged();
	}
	
	/**
	 * 返回限时购商品的剩余时间，无数据时返回 -1
	 * @param list
	 */
	public long getSpikeTime(List<SpikeGoods> list){
		// Remaining time is the first item's end date minus now, so the end date is read as epoch
		// milliseconds; an end 5000 ms from now gives 5000. A past end gives a negative value, and
		// a null or empty list gives -1.
		long remainingTime;
		if(list!=null&&!list.isEmpty()){
			Timestamp nowtime = new Timestamp(System.currentTimeMillis());
			remainingTime = list.get(0).getPromote_end_date() - nowtime.getTime();
		}else{
			remainingTime = -1;
		}
		return remainingTime;
	}
	
}
