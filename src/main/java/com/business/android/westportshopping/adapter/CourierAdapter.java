/*
 * Lists the shipping methods as checkable text rows, with each row's check state taken from the
 * method's own choose flag. refresh swaps in a new list and redraws.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.Shipping;

import java.util.List;

/**
 * The shipping methods, the chosen one checked.
 */
public class CourierAdapter extends ParentAdapter<Shipping> {

	public CourierAdapter(Context context, List<Shipping> list) {
		super(context, list);
	}

	/**
	 * Keeps the given list by reference rather than copying it, so later changes to that list show
	 * on the next redraw.
	 */
	public void refresh(List<Shipping> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wp_item_check, parent, false);
		}
		CheckedTextView tv = (CheckedTextView) convertView;
		tv.setText(list.get(position).getMsg());
		// Set on every bind, in both directions, because a recycled row may still carry the check
		// of another method.
		tv.setChecked(list.get(position).isChoose());
		return convertView;
	}
}
