/*
 * Adds no behaviour of its own: each of the four constructors passes its arguments straight to
 * Lib_Widget_TextView, so both layout inflation and creation from code reach that class unchanged.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhusx.core.widget.view.Lib_Widget_TextView;

/**
 * * 代码构建
 */
public class ShapeTextView extends Lib_Widget_TextView {
    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
