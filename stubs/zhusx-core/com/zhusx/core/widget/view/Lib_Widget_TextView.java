/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Base of the project's ShapeTextView: a TextView (the shape comes from its background). */
public class Lib_Widget_TextView extends TextView {

    public Lib_Widget_TextView(Context context) {
        super(context);
    }

    public Lib_Widget_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lib_Widget_TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Lib_Widget_TextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
