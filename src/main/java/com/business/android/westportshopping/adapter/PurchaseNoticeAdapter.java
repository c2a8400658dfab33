/*
 * Shows the purchase notes, one plain text row per string. refresh replaces the list and redraws.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;

import java.util.List;

/**
 * The purchase notes, one text per row.
 */
public class PurchaseNoticeAdapter extends ParentAdapter<String> {

	public PurchaseNoticeAdapter(List<String> list, Context context) {
		super(context, list);
	}

	/**
	 * Takes the new list by reference; a null list shows no rows, because the base adapter counts
	 * null as empty.
	 */
	public void refresh(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row layout is inflated only when there is no recycled view; otherwise the text is
		// simply overwritten.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wp_item_text, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
