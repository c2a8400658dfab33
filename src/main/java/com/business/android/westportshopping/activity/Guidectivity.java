/*
 * Shows the first-start guide as a swipeable pager of three inflated page layouts. The adapter
 * builds and removes the page views itself. Any page whose layout contains the start button routes
 * taps to onClick, which opens MainActivity and closes the guide.
 */
package com.business.android.westportshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.business.android.westportshopping.R;

/**
 * 引导页: the guide pages of the first start; the button of the last page opens MainActivity.
 */
public class Guidectivity extends Activity implements View.OnClickListener {
	/**
	 * Page order of the guide; getCount and instantiateItem both index this array, so adding a
	 * layout here adds a page.
	 */
	private static final int[] PAGES = {R.layout.wp_guide_page1, R.layout.wp_guide_page2, R.layout.wp_guide_page3};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wp_guide);
		ViewPager pager = (ViewPager) findViewById(R.id.wp_guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity is the
				// correct match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated without attaching, because the pager needs the view added once, by the
				// addView below, and returned as the page key.
				View page = getLayoutInflater().inflate(PAGES[position], container, false);
				View start = page.findViewById(R.id.wp_guide_start);
				// Only a layout that contains the start button gets the listener; pages without it
				// inflate fine and simply ignore taps.
				if (start != null) {
					start.setOnClickListener(Guidectivity.this);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here keeps the guide off the back stack, so Back from MainActivity does not
		// return to it.
		finish();
	}
}
