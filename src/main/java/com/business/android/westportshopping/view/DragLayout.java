package com.business.android.westportshopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, one above the other, each the full height: pulling up past a fifth of the height at the
 * end of the first page shows the second (onDragNext), pulling down at the top of the second shows the
 * first again (onDragPre). The pages' scrolling views keep the gesture while they can still scroll.
 */
public class DragLayout extends ViewGroup {

	private final Scroller scroller;
	private final int touchSlop;
	private ShowNextPageNotifier nextPageListener;
	private int page = 0;
	private float downY, lastY;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier listener) {
		this.nextPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		scrollTo(0, page * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// the first page gives way upwards, the second downwards
			return (page == 0 && dy < -touchSlop) || (page == 1 && dy > touchSlop);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = getHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int target = (int) (getScrollY() + lastY - ev.getY());
			scrollTo(0, Math.max(0, Math.min(height, target)));
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = downY - ev.getY();
			if (page == 0 && moved > height / 5f) {
				showPage(1);
			} else if (page == 1 && -moved > height / 5f) {
				showPage(0);
			} else {
				showPage(page);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void showPage(int next) {
		boolean changed = next != page;
		page = next;
		scroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 300);
		invalidate();
		if (changed && nextPageListener != null) {
			if (page == 1) {
				nextPageListener.onDragNext();
			} else {
				nextPageListener.onDragPre();
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public interface ShowNextPageNotifier {
		void onDragNext();

		void onDragPre();
	}
}
