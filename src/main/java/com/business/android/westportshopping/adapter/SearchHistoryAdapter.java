/*
 * Binds a list of search history strings to list rows, one string per row. refresh adopts a new
 * list, and clear swaps in an empty one; both call notifyDataSetChanged so the list view redraws.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.android.westportshopping.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索历史记录适配器
 * 
 */
public class SearchHistoryAdapter extends ParentAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_historyinfo, null);
			vh.info = (TextView)convertView.findViewById(R.id.searchname);
			convertView.setTag(vh);
		}
		// The holder is read back from the tag for both new and recycled rows, so findViewById
		// runs only once per inflated row.
		vh = (ViewHolder)convertView.getTag();
		vh.info.setText(list.get(position));
		return convertView;
	}
	
	/**
	 * 清空数据
	 */
	public void clear(){
		// A new empty list is assigned instead of emptying the old one, so the list passed in
		// earlier is left unchanged.
		list = new ArrayList<String>();
		notifyDataSetChanged();
	}
	
    /**
     * 更新数据
     * @param historylist
     */
	public void refresh(LinkedList<String> historylist){
		this.list = historylist;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		TextView info;
	}
}
