/*
 * Draws one dot per page of the attached ViewPager, full white for the current item and
 * half-transparent white for the others, and redraws whenever a page is selected.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots that follows a ViewPager: one dot per page, the current one filled white.
 */
public class IndicatorView extends View {
    private ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final ViewPager.OnPageChangeListener redraw = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public void _setViewPager(ViewPager pager) {
        // Removing first keeps the listener from being registered twice when the same pager is
        // attached again.
        pager.removeOnPageChangeListener(redraw);
        viewPager = pager;
        pager.addOnPageChangeListener(redraw);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float r = getHeight() / 4f;
        float step = r * 4;
        // The radius is a quarter of the view's height, dots sit four radii apart and the row is
        // centred: with height 20, width 200 and 3 pages, r is 5, step 20, and the first centre is
        // at x 80.
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x + step * i, getHeight() / 2f, r, paint);
        }
    }
}
