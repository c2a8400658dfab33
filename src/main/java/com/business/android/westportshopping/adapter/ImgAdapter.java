package com.business.android.westportshopping.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * An endless image pager: page n shows image n % size; a tap reports that image's position. With
 * fewer than 3 images a view would be needed on two pages at once, so it then pages them plainly.
 */
public class ImgAdapter extends PagerAdapter {

	private final List<ImageView> views;
	private final ImgCallBack back;

	public ImgAdapter(List<ImageView> views, ImgCallBack back) {
		this.views = views;
		this.back = back;
	}

	@Override
	public int getCount() {
		return views.size() < 3 ? views.size() : Integer.MAX_VALUE / 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = views.get(position % views.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back != null) {
					back.getClickPosition(position % views.size());
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface ImgCallBack {
		void getClickPosition(int position);
	}
}
