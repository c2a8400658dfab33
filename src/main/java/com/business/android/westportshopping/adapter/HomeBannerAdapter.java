package com.business.android.westportshopping.adapter;

import android.content.Context;

import com.business.android.westportshopping.object.HomeObj;

import java.util.List;

/**
 * The home banners (the page shows them with ImageCycleView).
 */
public class HomeBannerAdapter {

	private final Context context;
	private final List<HomeObj> list;

	public HomeBannerAdapter(Context context, List<HomeObj> list) {
		this.context = context;
		this.list = list;
	}
}
