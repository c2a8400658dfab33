/*
 * Lists the detail images of a product, one image per row, loaded by Picasso with a placeholder
 * shown while the download runs. The row's ImageView itself is stored as the view tag instead of a
 * holder object.
 */
package com.business.android.westportshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.object.ProductDetailImg;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductDetailImgAdapter extends ParentAdapter<ProductDetailImg> {

	public ProductDetailImgAdapter(Context context, List<ProductDetailImg> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_detail_img,
					null);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.productDetails_img);
			// Tagging the ImageView lets recycled rows skip the lookup.
			convertView.setTag(img);
		}
		ImageView img = (ImageView) convertView.getTag();
		// RGB_565 drops the alpha channel to save memory. No resize is applied, so the bitmap is
		// decoded at its source size.
		Picasso.with(context).load(list.get(position).getImg())
				.placeholder(R.drawable.ic_hot_1).config(Bitmap.Config.RGB_565)
				.into(img);
		return convertView;
	}

	public void refresh(List<ProductDetailImg> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
