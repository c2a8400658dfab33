/*
 * Shows banner images in a pager that it builds in code, with a row of dots below that marks the
 * current page. setImageResources stores the URLs and the listener, builds one dot per URL, and
 * installs an adapter. That adapter asks the listener to load each page's image and forwards taps
 * to it. startImageCycle posts a self-repeating task that advances one page every 3 s and wraps to
 * the first page. Detaching from the window cancels that task.
 */
package com.business.android.westportshopping.lunbo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.business.android.westportshopping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播: a banner pager over image URLs that turns every 3 s, with a dot per image; the listener
 * loads each image and hears of taps.
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 3000;
	private final ViewPager pager;
	private final LinearLayout dots;
	/**
	 * Bound to the main looper, so the cycle task changes pages on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<String> urls = new ArrayList<String>();
	private ImageCycleViewListener listener;

	/**
	 * Reposts itself only while there are at least two URLs; with 0 or 1 the cycle stops after one
	 * run. With 3 URLs, page 2 advances to (2+1)%3 = 0.
	 */
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			if (urls.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
				handler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		// The pager is created in code rather than inflated, so it is given a generated id here.
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the dots in step with both swipes and automatic turns.
				showDot(position);
			}
		});
	}

	/** descList: a text per image (may be null); urlList: the images. */
	public void setImageResources(ArrayList<String> descList, List<String> urlList, ImageCycleViewListener listener) {
		// A null URL list becomes empty; a non-null list is kept by reference.
		this.urls = urlList == null ? new ArrayList<String>() : urlList;
		// The listener is set before the adapter below, because instantiateItem calls it as soon
		// as pages are built.
		this.listener = listener;
		dots.removeAllViews();
		// Converts 8 dp to pixels; for example, at density 2 each dot is 16 px with 8 px margins
		// on every side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size / 2, size / 2, size / 2);
			dots.addView(dot, lp);
		}
		pager.setAdapter(new CycleAdapter());
		// Marks the first dot, since a new adapter starts on page 0.
		showDot(0);
	}

	public void startImageCycle() {
		// Removing the task first means repeated calls never stack parallel cycles.
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, CYCLE_DELAY);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundResource(i == position ? R.drawable.ic_focus_select : R.drawable.ic_focus);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting so the handler does not keep running after the view leaves the
		// window.
		handler.removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}

	/**
	 * One page per URL, with no endless wrap; the cycle task does the wrapping.
	 */
	private class CycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Builds a new view for every page, and destroyItem removes it again.
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			listener.displayImage(urls.get(position), image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}
}
