/*
 * Lists reminder and association messages with their time, title and text. A row whose message has
 * a non-empty URL shows an indicator image, and tapping its info area opens that URL in
 * WebViewActivity; rows with an empty URL ignore taps. refresh replaces the list and add appends
 * to it.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.WebViewActivity;
import com.business.android.westportshopping.object.MessageInfoObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 提醒和家协的适配器
 */
public class RemindAndPropertyAdapter extends
		ParentAdapter<MessageInfoObject> {

	SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	public RemindAndPropertyAdapter(Context context, List<MessageInfoObject> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message, null);
			vh.time = (TextView) convertView
					.findViewById(R.id.item_message_time);
			vh.title = (TextView) convertView
					.findViewById(R.id.item_message_title);
			vh.text = (TextView) convertView.findViewById(R.id.item_message_text);
			vh.info = (RelativeLayout) convertView
					.findViewById(R.id.item_message_info);
			vh.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		final MessageInfoObject remind = list.get(position);
		// The start time is stored as seconds, hence the scaling by 1000.
		vh.time.setText(format.format(new Date(remind.getSta_time().getTime() * 1000)));
		vh.title.setText(remind.getTitle());
		vh.text.setText(remind.getContent());
		
		// The check calls equals on the URL, so each message must carry a non-null URL.
		if(remind.getUrl().equals("")){
			vh.iv_1.setVisibility(View.GONE);
		}else{
			vh.iv_1.setVisibility(View.VISIBLE);
		}
		setListener(vh, remind);
		return convertView;
	}

	private void setListener(ViewHolder vh, final MessageInfoObject remind) {
		// A listener is attached to every row, but the URL check runs at tap time, so rows without
		// a link do nothing.
		vh.info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(context, WebViewActivity.class);
				// 有链接时打开网页
				if (!remind.getUrl().equals("")) {
					data.putExtra("regurl", remind.getUrl());
					// The isnotH5share flag is sent along with the link for WebViewActivity to
					// read.
					data.putExtra("isnotH5share", true);
					context.startActivity(data);
				}
			}
		});
	}


	class ViewHolder {
		TextView time;
		TextView title;
		TextView text;
		RelativeLayout info;
		ImageView iv_1;
	}

	public void refresh(List<MessageInfoObject> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the current list rather than replacing it.
	 */
	public void add(List<MessageInfoObject> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}
}
