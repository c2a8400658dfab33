/*
 * A ViewPager whose swiping can be switched off at runtime. Both touch entry points first check
 * one shared flag, so while it is false the pager neither intercepts nor consumes touches, and
 * they pass on to child views.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * * 控制滑动
 */
public class ScrollViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setPagingEnabled(false) is called.
     */
    private boolean isPagingEnabled = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so when paging is disabled the superclass never sees the event;
        // an IllegalArgumentException thrown by the superclass is printed and the event reported
        // as not handled.
        try {
            return this.isPagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return this.isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPagingEnabled(boolean b) {
        this.isPagingEnabled = b;
    }
}
