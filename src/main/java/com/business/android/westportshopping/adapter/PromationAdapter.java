/*
 * Lists promotion messages. Each row shows a title, text, a formatted start time and a banner
 * image loaded from a path joined to the index URL. Tapping a row's layout opens WebViewActivity
 * on the topic page for that message's topic id. refresh replaces the list while add appends to
 * it, and both redraw.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.activity.WebViewActivity;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.MessageInfoObject;
import com.business.android.westportshopping.util.Util;
import com.squareup.picasso.Picasso;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 促销的适配器
 */
public class PromationAdapter extends ParentAdapter<MessageInfoObject> {

	public PromationAdapter(Context context, List<MessageInfoObject> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_promotion, null);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.info = (TextView) convertView.findViewById(R.id.text);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			vh.linear1 = (LinearLayout) convertView.findViewById(R.id.linear_1);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		// Final so the click listener below can capture this row's message.
		final MessageInfoObject info = list.get(position);
		vh.title.setText(info.getTitle());
		vh.info.setText(info.getContent());
		vh.time.setText(getTime(info.getSta_time()));
		// The banner is resized to the full screen width by half that height, a 2:1 frame; on a
		// 1080-pixel screen that is 1080 by 540.
		Picasso.with(context)
				.load(new StringBuilder(String.valueOf(ConfigApi.INDEX_URL)).append(
						info.getTuiurlimg()).toString())
				.resize(ConfigApi.SCREEN_WIDTH, ConfigApi.SCREEN_WIDTH / 2)
				.config(Bitmap.Config.RGB_565).into(vh.img);

		// 点击跳转到web页面
		vh.linear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(context,WebViewActivity.class);
				// The relative topic path with the id appended is passed through Util.getNewUrl,
				// and the result is sent under the regurl extra.
				data.putExtra("regurl", Util.getNewUrl("/appapi/index.php/Mobile/Topic/topic.html?relation_id="+info.getTopic_id()));
				context.startActivity(data);
			}
		});
		return convertView;
	}

	private String getTime(Timestamp sta_time) {
		// A new formatter is built on each call. The start time is read as seconds and scaled by
		// 1000 to milliseconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return format.format(new Date(sta_time.getTime() * 1000));
	}

	public void refresh(List<MessageInfoObject> info) {
		this.list = info;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list in place, so that list must support addAll.
	 */
	public void add(List<MessageInfoObject> info) {
		this.list.addAll(info);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView title;
		TextView info;
		TextView time;
		ImageView img;
		LinearLayout linear1;
	}
}
