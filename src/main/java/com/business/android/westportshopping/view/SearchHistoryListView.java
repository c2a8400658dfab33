/*
 * A ListView that measures at the height of all its items instead of scrolling inside itself.
 */
package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SearchHistoryListView extends ListView {

	public SearchHistoryListView(Context context) {
		super(context);
	}

	public SearchHistoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The mode uses the top two bits of a MeasureSpec, so the size is shifted right by two to
		// fit. AT_MOST with that huge limit makes the list add up every item's height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
