package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list inside a scroll view or a list row: it shows all its rows, as SearchHistoryListView does.
 */
public class MyListView extends SearchHistoryListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
