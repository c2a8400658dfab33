/*
 * A GridView that measures at the full height of all its rows instead of scrolling inside itself.
 */
package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PickWeekGridView extends GridView {

	public PickWeekGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PickWeekGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickWeekGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The mode uses the top two bits of a MeasureSpec, so the size is shifted right by two to
		// fit. AT_MOST with that huge limit lets every row count toward the height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
