/*
 * Stretches a header view while the scroll view is at its top and the finger pulls down, then
 * restores the header's height on release or cancel. The resting height is read on the first touch
 * after the header has a height, and every stretch is computed from it.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView that stretches its header (the zoom view) while pulled down at the top and lets it
 * spring back on release.
 */
public class HeadZoomScrollView extends ScrollView {
    private View zoomView;
    private int zoomHeight;
    private float startY = -1;

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomView(View view) {
        zoomView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            if (zoomHeight == 0) {
                zoomHeight = zoomView.getHeight();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        // A startY of -1 means no pull is under way; the first move made at the
                        // top sets it, and UP or CANCEL resets it.
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        float dy = ev.getY() - startY;
                        if (dy > 0 && zoomHeight > 0) {
                            // Half the drag distance is added: a 200-pixel pull makes a 300-pixel
                            // header 400 tall. Returning true keeps the scroll view itself from
                            // scrolling meanwhile.
                            setHeight(zoomHeight + (int) (dy / 2));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (zoomHeight > 0) {
                        setHeight(zoomHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }
}
