/*
 * Shows HomeObj images in item_home_listview rows, each as wide as the screen width divided by the
 * column count and three fifths as tall; refresh sets the list and the column count together.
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

public class HomeListViewAdapter extends ParentAdapter<HomeObj> {

	int columnNums = 1;

	public HomeListViewAdapter(Context context, List<HomeObj> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_home_listview, null);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.item_home_img);
			// The ImageView itself is the tag, so a one-view row needs no holder class.
			convertView.setTag(img);
		}
		ImageView img = (ImageView) convertView.getTag();
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) img
				.getLayoutParams();
		// Sized again on each bind; 3 columns on a 1080 width give 360 wide and 216 tall. refresh
		// must pass a nonzero column count, since it divides the screen width.
		params.width = ConfigApi.SCREEN_WIDTH / columnNums;
		params.height = params.width / 5 * 3;
		img.setLayoutParams(params);
		Picasso.with(context)
				.load(ConfigApi.GOODS_URL + list.get(position).getDis_img())
				.config(Bitmap.Config.RGB_565).into(img);

		return convertView;
	}

	public void refresh(List<HomeObj> list, int i) {
		this.columnNums = i;
		this.list = list;
		notifyDataSetChanged();
	}

}
