/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/** The plain ViewPager under the library's name, as the layouts and callers name it. */
public class _ViewPager extends android.support.v4.view.ViewPager {

    public _ViewPager(Context context) {
        super(context);
    }

    public _ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
