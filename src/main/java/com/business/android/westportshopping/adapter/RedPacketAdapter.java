/*
 * Lists red packets with each one's name, value and validity period. A use type of "1" shows the
 * value as an amount after the currency string; other types show it multiplied by ten with the 折
 * suffix. The validity text comes from one of two getValidity overloads, one taking fixed start
 * and end times and one taking a start time plus a number of days. Each hides the field when its
 * input is zero.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.RedPacket;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedPacketAdapter extends ParentAdapter<RedPacket> {

	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

	public RedPacketAdapter(Context context, List<RedPacket> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_redpacket, null);
			vh.title = (TextView) convertView
					.findViewById(R.id.item_redpacket_title);
			vh.validity = (TextView) convertView
					.findViewById(R.id.item_redpacket_effectivetime);
			vh.money = (TextView) convertView
					.findViewById(R.id.item_redpacket_money);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		RedPacket red = list.get(position);
		if (red.getUse_type().equals("1")) {
			vh.money.setText(new StringBuilder(context.getResources()
					.getString(R.string.yuan)).append(" ")
					.append(red.getValue()).toString());
		} else {
			// For example, a value of 0.8 shows as 8.0 折.
			vh.money.setText(new StringBuilder(String.valueOf(10.0f
					* red.getValue())).append(" 折").toString());
		}
		vh.title.setText(red.getName());

		// 限制时间，1为固定起止时间，其他以领取日起算n天使用
		if (red.getDate_type().equals("1")) {
			vh.validity.setText(getValidity(vh.validity, red.getStart_time(),
					red.getEnd_time()));
		} else {
			vh.validity.setText(getValidity(vh.validity, red.getActive_time().getTime(),
					red.getDays()));
		}
		return convertView;
	}

	/**
	 * Both arguments are seconds, and either being 0 hides the view and returns an empty string.
	 * Otherwise the text is the two dates joined by a hyphen after the 有效期： label.
	 */
	private String getValidity(TextView validity, long l, long m) {
		String s;
		if (l == 0 || m == 0) {
			validity.setVisibility(View.GONE);
			s = "";
		} else {
			validity.setVisibility(View.VISIBLE);
			String st = format.format(new Date(l * 1000));
			String et = format.format(new Date(m * 1000));
			StringBuffer sb = new StringBuffer("有效期：");
			sb.append(st + "-" + et);
			s = sb.toString();
		}
		return s;
	}

	public void refresh(List<RedPacket> _list) {
		list = _list;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param validity
	 * @param l
	 *            领取时间（秒）
	 * @param days
	 *            领取后的有效天数
	 * @return
	 */
	private String getValidity(TextView validity, long l, int days) {
		String s;
		// Only days decides visibility here. The end date is the start date moved forward by that
		// many calendar days, so days = 30 gives an end 30 days after pickup, with month and year
		// rollover handled by Calendar.
		if (days == 0) {
			validity.setVisibility(View.GONE);
			s = "";
		} else {
			validity.setVisibility(View.VISIBLE);
			Date date = new Date(l * 1000);
			String st = format.format(date);
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(date);
			rightNow.add(Calendar.DAY_OF_YEAR, days);
			String et = format.format(rightNow.getTime());
			StringBuffer sb = new StringBuffer("有效期：");
			sb.append(st + "-" + et);
			s = sb.toString();
		}
		return s;
	}

	class ViewHolder {
		TextView title;
		TextView validity;
		TextView money;
	}
}
