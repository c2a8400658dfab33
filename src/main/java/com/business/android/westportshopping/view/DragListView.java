package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of the lower page of DragLayout: while it can scroll in the finger's direction it keeps
 * the gesture; at its top a pull down goes to DragLayout, which returns to the upper page.
 */
public class DragListView extends ListView {

	private float lastY;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int direction = ev.getY() > lastY ? -1 : 1;
			getParent().requestDisallowInterceptTouchEvent(canScrollVertically(direction));
		}
		return super.dispatchTouchEvent(ev);
	}
}
