/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports its scroll changes to one listener. */
public class Lib_Widget_ScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public Lib_Widget_ScrollView(Context context) {
        super(context);
    }

    public Lib_Widget_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lib_Widget_ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void _setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) listener.onScrollChanged(x, y, oldX, oldY);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }
}
