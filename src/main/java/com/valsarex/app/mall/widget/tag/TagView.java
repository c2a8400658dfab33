/*
 * A plain TextView used as one chip; TagContainerLayout gives it its text, padding, background and
 * click handlers, and its listener interface carries the chip's position.
 */
package com.valsarex.app.mall.widget.tag;

import android.content.Context;
import android.widget.TextView;

/**
 * One keyword chip of a TagContainerLayout.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context) {
        super(context);
    }
}
