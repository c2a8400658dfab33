/*
 * Shows the category names of the classify page, with exactly one row drawn as chosen. That row is
 * the index held in checked, which setchecked moves and then redraws. The chosen row gets the
 * selected state, a white background and the price text colour; every other row gets gray and
 * black.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.Title;

import java.util.List;

/**
 * The category list of the classify page, with the chosen row marked.
 */
public class TitleAdapter extends ParentAdapter<Title> {

	/**
	 * Starts at 0, so the first row is marked before any tap.
	 */
	private int checked = 0;

	public TitleAdapter(List<Title> list, Context context) {
		super(context, list);
	}

	public void refresh(List<Title> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * The index is not range-checked; a value outside the list simply leaves no row marked.
	 */
	public void setchecked(int position) {
		checked = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wp_item_title, parent, false);
		}
		TextView name = (TextView) convertView;
		name.setText(list.get(position).getCat_name());
		// Selection, background and text colour are all set in both branches, because recycled
		// rows would otherwise keep another row's look.
		boolean chosen = position == checked;
		name.setSelected(chosen);
		name.setBackgroundColor(context.getResources().getColor(chosen ? R.color.white : R.color.gray));
		name.setTextColor(context.getResources().getColor(chosen ? R.color.pricecolor : R.color.black));
		return convertView;
	}
}
