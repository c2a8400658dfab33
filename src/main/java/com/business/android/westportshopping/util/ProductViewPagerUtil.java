/*
 * Builds a product image carousel: refresh makes one image view per product image (loaded by
 * Picasso) and one dot in group, hands the images to a ProductImgAdapter and picks a start page.
 * onPageSelected, registered on the pager by setViewPagerByWeb, lights the dot of the shown image.
 * The play runnable reposts itself every 3 s until stopPlayAD removes it, so a screen that starts
 * play must also stop it.
 */
package com.business.android.westportshopping.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.business.android.westportshopping.R;
import com.business.android.westportshopping.adapter.ProductImgAdapter;
import com.business.android.westportshopping.object.ProductImg;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播: the product images in a pager (endless from 3 images on) with a dot per image, turning every 3 s while
 * isCurrent; a tap reports the image's position to the callback.
 */
public class ProductViewPagerUtil implements ViewPager.OnPageChangeListener {

	private final Context context;
	private final ViewGroup group;
	private final ViewPager viewPager;
	private List<ProductImg> imgs;
	private final boolean isCurrent;
	private final ProductImgAdapter.ImgCallBack back;
	private final List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * A main-looper handler, so play moves the pager on the UI thread whichever thread starts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable play = new Runnable() {
		@Override
		public void run() {
			int next = viewPager.getCurrentItem() + 1;
			// Wraps to item 0 when the next item would reach the adapter count.
			viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
			handler.postDelayed(this, 3000);
		}
	};

	public ProductViewPagerUtil(Context context, ViewGroup group, ViewPager viewPager, List<ProductImg> imgs,
			boolean isCurrent, ProductImgAdapter.ImgCallBack back) {
		this.context = context;
		this.group = group;
		this.viewPager = viewPager;
		this.imgs = imgs;
		this.isCurrent = isCurrent;
		this.back = back;
	}

	/**
	 * Call once: each call adds this listener to the pager again.
	 */
	public void setViewPagerByWeb() {
		viewPager.addOnPageChangeListener(this);
		refresh(imgs);
		startPlayAD();
	}

	/** Shows these images, from the first. */
	public void refresh(List<ProductImg> imgs) {
		this.imgs = imgs;
		views.clear();
		group.removeAllViews();
		for (int i = 0; imgs != null && i < imgs.size(); i++) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			Picasso.with(context).load(imgs.get(i).getImg_url()).config(Bitmap.Config.RGB_565).into(image);
			views.add(image);
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			group.addView(dot, lp);
		}
		viewPager.setAdapter(new ProductImgAdapter(views, back));
		// With 3 or more images it starts at size*100, a multiple of the size, so the first dot is
		// lit: 4 images start at item 400, and 400 % 4 = 0; one turn later 401 % 4 = 1.
		viewPager.setCurrentItem(views.size() < 3 ? 0 : views.size() * 100);
		onPageSelected(viewPager.getCurrentItem());
	}

	public void startPlayAD() {
		// Removing first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(play);
		if (isCurrent && views.size() > 1) {
			handler.postDelayed(play, 3000);
		}
	}

	public void stopPlayAD() {
		handler.removeCallbacks(play);
	}

	@Override
	public void onPageSelected(int position) {
		// Math.max keeps the modulo from dividing by zero when there are no images.
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setBackgroundResource(
					i == position % Math.max(1, views.size()) ? R.drawable.ic_focus_select : R.drawable.ic_focus);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
