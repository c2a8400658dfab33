package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The logistics trace list: it shows all its rows, as SearchHistoryListView does.
 */
public class CustomNodeListView extends SearchHistoryListView {

	public CustomNodeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
