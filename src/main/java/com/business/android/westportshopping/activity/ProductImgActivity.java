/*
 * Shows a full-width, title-less image gallery. The launching Intent supplies a list of image URLs
 * under "img" and a start index under "position". The URLs go to a UrlPagerAdapter inside a
 * GalleryViewPager. The adapter's item-change callback keeps a "current/total" counter in the num
 * TextView.
 */
package com.business.android.westportshopping.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.business.android.westportshopping.R;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

@SuppressLint("ShowToast")
public class ProductImgActivity extends Activity {

	private GalleryViewPager mViewPager;
	private TextView num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.productimg_layout);
		// Applied after setContentView, so the window fills the screen width and its height wraps
		// the gallery layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		init();

	}

	private void init() {
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		num = (TextView) findViewById(R.id.productImg_num);

		Intent data = getIntent();

		List<String> list = new ArrayList<String>();
		// The "img" extra must be present, because ArrayList.addAll(null) throws a
		// NullPointerException.
		ArrayList<String> img = data.getStringArrayListExtra("img");
		int position = data.getIntExtra("position", 0);

		list.addAll(img);

		// Fixed at launch and declared final so the anonymous listener can capture it as the
		// denominator of the counter.
		final int sum = list.size();

		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(ProductImgActivity.this, list);
		pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
			@Override
			public void onItemChange(int currentPosition) {
				// Converts the zero-based page index to one-based, so page 0 of five images shows
				// "1/5".
				num.setText(new StringBuilder(String.valueOf(currentPosition + 1)).
						append("/").append(sum).toString());
			}
		});
		// Keeps up to three pages on each side of the current one loaded, so nearby images do not
		// reload while swiping.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
		// Set after the adapter is attached so the index is valid; a missing "position" extra
		// falls back to 0, the first image.
		mViewPager.setCurrentItem(position);
	}

}
