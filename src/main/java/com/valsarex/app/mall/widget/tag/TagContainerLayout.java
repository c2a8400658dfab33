/*
 * Lays out tag chips left to right and wraps to a new row when the next chip would pass the
 * layout's width. setTags rebuilds the chips from a list and routes their clicks and long clicks
 * to the listener together with the chip's index. onMeasure and onLayout run the same wrap walk,
 * the first to size the container and the second to place the chips.
 */
package com.valsarex.app.mall.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A flow layout of keyword chips: each tag is a TagView, rows wrap at the layout's width.
 */
public class TagContainerLayout extends ViewGroup {
    private TagView.OnTagClickListener listener;
    private final int gap;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, used between chips, between rows and as the chips' padding.
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Captured for each chip, so the listener gets the index in the list passed to the
            // last setTags call.
            final int position = i;
            final TagView tag = new TagView(getContext());
            tag.setText(tags.get(i));
            tag.setPadding(gap, gap / 2, gap, gap / 2);
            tag.setBackgroundColor(0xffeeeeee);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onTagClick(position, tag.getText().toString());
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) listener.onTagLongClick(position, tag.getText().toString());
                    return true;
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > 0 check lets a chip wider than the row start a row on its own instead of
            // wrapping again. With width 300, gap 24 and chips of 100 and 150: the second starts
            // at 124 and ends at 274, so it fits; a third of 50 would start at 298, end at 348,
            // and wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's top plus its tallest chip, and 0 when there are no chips;
        // the width is the spec size whatever the spec mode.
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
