/*
 * Shows the logistics trace as one text row per entry, with the event text above its time.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.InvoiceInfo;

import java.util.List;

/**
 * The logistics trace: per entry what happened and when.
 */
public class LogisticsAdapter extends ParentAdapter<InvoiceInfo> {

	public LogisticsAdapter(List<InvoiceInfo> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wp_item_text, parent, false);
		}
		InvoiceInfo info = list.get(position);
		((TextView) convertView).setText(info.getContext() + "\n" + info.getTime());
		return convertView;
	}
}
