/*
 * Shows FindInfo entries as item_find rows with a banner image, title, brief text and read count;
 * reFresh replaces the list and add appends a page to it.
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
import com.business.android.westportshopping.object.FindInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FindInfoAdapter extends ParentAdapter<FindInfo> {

	public FindInfoAdapter(Context context, List<FindInfo> list) {
		super(context, list);
	}

	class ViewHolder {
		TextView title;
		ImageView img;
		TextView info;
		TextView read; //阅读量
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_find, null);
			vh.img = (ImageView) convertView.findViewById(R.id.item_find_img);
			vh.read = (TextView) convertView.findViewById(R.id.item_find_read);
			vh.title = (TextView) convertView.findViewById(R.id.item_find_title);
			vh.info = (TextView) convertView.findViewById(R.id.item_find_info);
			// Sizing is done once per inflated row: the banner spans the screen width at a 5:3
			// ratio. The division comes first and is integer, so a width of 1080 gives 216 times
			// 3, a height of 648.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.img.getLayoutParams();
			params.width=ConfigApi.SCREEN_WIDTH;
			params.height=params.width/5*3;
			vh.img.setLayoutParams(params);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder)convertView.getTag();
		FindInfo info = list.get(position);
		Picasso.with(context)
		.load(info.getBannerImgUrl())
		.config(Bitmap.Config.RGB_565)
		.into(vh.img);
		
		// The view count is followed by a fixed suffix label.
		vh.read.setText(info.getViewNum()+"人已读");
		vh.title.setText(info.getTitle());
		vh.info.setText(info.getBrief());
		
		return convertView;
	}
	public void reFresh(List<FindInfo> find_list) {
		this.list = find_list;
		notifyDataSetChanged();
	}
	/**
	 * The list passed in must not be null, because addAll is called on it directly.
	 */
	public void add(List<FindInfo> find_list) {
		list.addAll(find_list);
		notifyDataSetChanged();
	}

}
