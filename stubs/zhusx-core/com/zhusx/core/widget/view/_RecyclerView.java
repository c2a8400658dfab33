/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/** The plain RecyclerView under the library's name, as the layouts and callers name it. */
public class _RecyclerView extends android.support.v7.widget.RecyclerView {

    public _RecyclerView(Context context) {
        super(context);
    }

    public _RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
