/*
 * Leaves a one-dp gap on the right and bottom of every grid cell; the dp value is converted to
 * pixels once, at construction.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Grid divider: a one-dp gap right of and below every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;

    public DividerGridItemDecoration(Context context) {
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No left or top inset, so the first column and the first row sit flush against the list's
        // edges.
        outRect.set(0, 0, size, size);
    }
}
