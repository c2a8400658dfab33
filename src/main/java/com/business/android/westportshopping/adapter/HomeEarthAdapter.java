/*
 * Shows HomeObj images in item_home_earth rows. Each row is sized to an equal share of the screen
 * width at a 5:3 ratio, and refresh sets both the list and the number of columns that share the
 * width.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.HomeObj;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeEarthAdapter extends ParentAdapter<HomeObj> {

	int columnNums = 1;

	public HomeEarthAdapter(Context context, List<HomeObj> list) {
		super(context, list);
	}

	class ViewHolder {
		ImageView img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_earth, parent,
					false);
			vh.img = (ImageView) convertView
					.findViewById(R.id.item_home_earth_img);
			convertView.setTag(vh);
		}
		HomeObj h = list.get(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) vh.img
				.getLayoutParams();
		// Recomputed on every bind so a changed column count applies to recycled rows too; 2
		// columns on a 1080 width give 540 by 324. The column count must not be zero, since it
		// divides the width.
		params.width = ConfigApi.SCREEN_WIDTH / columnNums;
		params.height = params.width / 5 * 3;
		vh.img.setLayoutParams(params);
		// A placeholder drawable shows until the image loads.
		Picasso.with(context)
				.load(ConfigApi.GOODS_URL + h.getDis_img())
				.placeholder(R.drawable.ic_home_japan)
				.config(Bitmap.Config.RGB_565).into(vh.img);
		return convertView;
	}

	public void refresh(List<HomeObj> list, int i) {
		this.list = list;
		this.columnNums = i;
		notifyDataSetChanged();
	}

}
