/*
 * Shows product reviews, one row per evaluation, with the reviewer name, review text, a star bar
 * and the post date. Rows are reused through a ViewHolder kept as the view tag, and refresh
 * replaces the backing list.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.ProductEvaluate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProductCommentAdapter extends ParentAdapter<ProductEvaluate> {

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public ProductCommentAdapter(Context context, List<ProductEvaluate> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_product_comment, null);
			vh.name = (TextView) convertView
					.findViewById(R.id.product_details_userName);
			vh.time = (TextView) convertView
					.findViewById(R.id.product_details_usersend);
			vh.content = (TextView) convertView
					.findViewById(R.id.product_details_usercomment);
			vh.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar_1);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		ProductEvaluate pe = list.get(position);
		vh.name.setText(pe.getUser_name());
		vh.content.setText(pe.getContent());
		// A rank of 0 or 5 shows five stars. Any other rank sets the bar's star count to the rank
		// itself, so a rank of 3 shows a three-star bar.
		if (pe.getComment_rank() == 0 || pe.getComment_rank() == 5) {
			vh.ratingBar.setNumStars(5);
		} else {
			vh.ratingBar.setNumStars(pe.getComment_rank());
		}
		// The stored time is read as seconds and multiplied by 1000 into milliseconds before
		// formatting.
		vh.time.setText(format.format(new Date(pe.getAdd_time().getTime() * 1000)));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
		RatingBar ratingBar;
	}

	public void refresh(List<ProductEvaluate> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
