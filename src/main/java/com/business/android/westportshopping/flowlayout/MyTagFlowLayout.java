package com.business.android.westportshopping.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag layout of the hot searches and of the filter rows: a TagFlowLayout with one tag selected at
 * a time (a filter row reports the one chosen).
 */
public class MyTagFlowLayout extends TagFlowLayout {

	public MyTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxSelectCount(1);
	}
}
