/*
 * RecyclerView adapter for home column entries, each an image and a title sized from the screen
 * width. onCreateViewHolder inflates the views and looks them up, then onBindViewHolder fills them
 * and attaches the click listener if one has been set. refresh swaps the list.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.api.ConfigApi;
import com.business.android.westportshopping.object.HomeObj;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeColumnAdapter extends
		RecyclerView.Adapter<HomeColumnAdapter.ViewHolder> {
	private List<HomeObj> list;
	private Context context;
	private LayoutInflater inflater;

	public HomeColumnAdapter(List<HomeObj> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView title;

		public ViewHolder(View arg0) {
			super(arg0);
		}
	}

	/**
	 * Must be set before rows are bound; rows bound earlier get no click handler until they are
	 * bound again.
	 */
	private AdapterView.OnItemClickListener mOnItemClickLitener;

	public void setOnItemClickLitener(AdapterView.OnItemClickListener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, final int position) {
		HomeObj h = list.get(position);
		vh.title.setText(h.getTitle());
		// Each entry gets a quarter of the screen width for its title, and 1/1.8 of that as the
		// minimum image size; a width of 1080 gives 270 and 150.
		int width = (int) ConfigApi.SCREEN_WIDTH / 4;
		Picasso.with(context)
				.load(ConfigApi.GOODS_URL + h.getDis_img())
				.config(Bitmap.Config.RGB_565).into(vh.img);

		int w = (int) (width / 1.8);
		int hei = (int) (width / 1.8);

		vh.img.setMinimumWidth(w);
		vh.img.setMinimumHeight(hei);
		vh.title.setWidth(width);

		if (mOnItemClickLitener != null) {
			vh.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reuses the AdapterView listener type but passes no parent view and an id of
					// 0, so only the position and the clicked view carry data.
					mOnItemClickLitener.onItemClick(null, v, position, 0);
				}
			});
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = inflater.inflate(R.layout.item_column, null);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.img = (ImageView) view.findViewById(R.id.item_column_img);
		viewHolder.title = (TextView) view.findViewById(R.id.item_column_title);
		return viewHolder;
	}

	public void refresh(List<HomeObj> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
