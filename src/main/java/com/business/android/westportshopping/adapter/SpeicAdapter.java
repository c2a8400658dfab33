/*
 * Supplies a flow-layout tag view for each string, inflating R.layout.tv and switching to the
 * item_hotsearch layout for an empty string. The list constructor also fills choose with one false
 * per item, and refresh records the new list before handing it to TagAdapter.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.flowlayout.FlowLayout;
import com.business.android.westportshopping.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpeicAdapter extends TagAdapter<String> {

	LayoutInflater inflater ;
	List<String> list;
	List<Boolean> choose=new ArrayList<Boolean>();
	
	 
	public SpeicAdapter(String[] datas,Context ctx) {  
		super(datas);
		inflater=LayoutInflater.from(ctx);
    }  
	
	public SpeicAdapter(List<String> datas,Context ctx) {  
		super(datas);
		inflater=LayoutInflater.from(ctx);
		// A null list leaves choose empty.
		int len=datas==null?0:datas.size();
		for(int i=0;i<len;i++){
			choose.add(false);
		}
    }  
	
	@Override
	public View getView(FlowLayout parent, int position, String t) {
		TextView view=(TextView) inflater.inflate(R.layout.tv, parent, false);
		if (t.equals("")) {
			 view=(TextView) inflater.inflate(R.layout.item_hotsearch, parent, false);
		}
		view.setText(t);
		return view;
	}

	@Override
	public void refresh(List<String> datas) {
		list=datas;
		super.refresh(datas);
	}	
	
	
}
