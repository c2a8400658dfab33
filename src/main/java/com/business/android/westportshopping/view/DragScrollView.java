package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view of the upper page of DragLayout: while it can scroll in the finger's direction it
 * keeps the gesture; at its bottom a pull up goes to DragLayout, which shows the lower page.
 */
public class DragScrollView extends ScrollView {

	private float lastY;

	public DragScrollView(Context context, AttributeSet attrs) {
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
