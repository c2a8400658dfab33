/*
 * Stacks its children as full-height pages and flips between the first two with vertical drags.
 * onMeasure gives every child exactly the layout's height, and onLayout shifts each child by the
 * current page times that height, so only one page is on screen. onInterceptTouchEvent records
 * where a gesture starts and claims it only when the drag passes the threshold and nothing in the
 * current page can scroll further that way (canScroll searches all descendants); onTouchEvent then
 * flips page, asks for a new layout and calls the notifier.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as tall as the layout. Dragging up past the bottom of the
 * first page shows the second; dragging down past the top of the second shows the first again.
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();

        void onDragPre();
    }

    private ShowNextPageNotifier notifier;
    /**
     * Index of the page on screen, 0 or 1; onLayout offsets every child by it.
     */
    private int page;
    private float downY;
    private final int threshold;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels, for example 240 at density 3; a drag must go farther than this to
        // change page.
        threshold = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // With a height of 1000 and page 1, child 0 is placed at -1000..0, just above the
            // screen, and child 1 at 0..1000.
            int top = (i - page) * h;
            getChildAt(i).layout(0, top, r - l, top + h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 1) {
            float dy = ev.getY() - downY;
            View current = getChildAt(page);
            if (page == 0 && dy < -threshold && !canScroll(current, 1)
                    || page == 1 && dy > threshold && !canScroll(current, -1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The page flips on MOVE as well as UP, so it changes mid-drag; later moves of the same
        // gesture do not flip back, because that needs a drag past the threshold the other way
        // from the same downY.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (page == 0 && dy < -threshold) {
                page = 1;
                requestLayout();
                if (notifier != null) notifier.onDragNext();
            } else if (page == 1 && dy > threshold) {
                page = 0;
                requestLayout();
                if (notifier != null) notifier.onDragPre();
            }
        }
        return true;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
