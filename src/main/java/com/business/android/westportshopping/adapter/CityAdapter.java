/*
 * Shows each City's region name in an item_city row, reusing inflated rows through a holder stored
 * in the view tag; refresh replaces the backing list and redraws.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.City;

import java.util.List;

public class CityAdapter extends ParentAdapter<City> {

	public CityAdapter(Context context, List<City> list) {
		super(context, list);
	}

	class ViewHoler {
		TextView city_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, null);
			ViewHoler vh = new ViewHoler();
			vh.city_name = (TextView) convertView
					.findViewById(R.id.item_city_name);
			convertView.setTag(vh);
		}
		// The holder is read back from the tag in both cases, so new and recycled rows take the
		// same path from here.
		ViewHoler vh = (ViewHoler) convertView.getTag();
		vh.city_name.setText(list.get(position).getRegion_name());
		return convertView;
	}

	public void refresh(List<City> _list) {
		this.list = _list;
		notifyDataSetChanged();
	}
}
