/*
 * Builds one filter row per Fiter, each with a title and a tag flow layout fed by a new
 * SpeicAdapter over that Fiter's tags. When the user selects tags in a row, the row position and
 * one selected tag index go to the TagCallBack given at construction.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.flowlayout.MyTagFlowLayout;
import com.business.android.westportshopping.object.Fiter;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FiterAdapter extends ParentAdapter<Fiter> {

	TagCallBack back;

	/**
	 * Receives the filter row index and the selected tag index, or -1 when the selection is empty.
	 */
	public interface TagCallBack {
		public void getChoose(int first, int second);
	}

	public FiterAdapter(Context context, List<Fiter> list, TagCallBack back) {
		super(context, list);
		this.back = back;
	}

	class ViewHolder {
		TextView title;
		MyTagFlowLayout tag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_fiter, null);
			vh.title = (TextView) convertView
					.findViewById(R.id.item_fiter_title);
			vh.tag = (MyTagFlowLayout) convertView
					.findViewById(R.id.item_fiter_tag);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		final Fiter fr = list.get(position);
		vh.title.setText(fr.getTitle());

		SpeicAdapter sa = new SpeicAdapter(fr.getTag(), context);
		vh.tag.setAdapter(sa);
		setListener(vh, position, sa);
		return convertView;
	}

	private void setListener(ViewHolder vh, final int position, SpeicAdapter sa) {
		vh.tag.setOnSelectListener(new MyTagFlowLayout.OnSelectListener() {

			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				Fiter fiter = list.get(position);

				// Walks the whole set and keeps the last index the iterator returns, so when
				// several tags are selected only one is reported.
				Iterator<Integer> iterator = selectPosSet.iterator();
				int po = -1;
				while (iterator.hasNext()) {
					po = iterator.next();
				}
				back.getChoose(position, po);
			}
		});
	}

	/**
	 * Only redraws; rebinding gives each row a new tag adapter.
	 */
	public void chear() {
		notifyDataSetChanged();
	}

	public void reFresh(List<Fiter> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
