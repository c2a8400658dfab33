package com.business.android.westportshopping.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * The product image pager: the endless image pager of ImgAdapter; a tap opens the gallery.
 */
public class ProductImgAdapter extends ImgAdapter {

	public ProductImgAdapter(List<ImageView> views, ImgCallBack back) {
		super(views, back);
	}
}
