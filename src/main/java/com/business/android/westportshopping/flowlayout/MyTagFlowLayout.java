package com.business.android.westportshopping.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag layout of the hot searches and of the filter rows: a TagFlowLayout with any number of
 * tags selected.
 */
public class MyTagFlowLayout extends TagFlowLayout {

	public MyTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
