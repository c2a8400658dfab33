/*
 * Pull-to-refresh frame that inherits everything from the classic ultra-ptr frame; both
 * constructors pass straight through, so code and XML can create it.
 */
package com.valsarex.app.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh container with the classic header (ultra-ptr).
 */
public class RefreshLayout extends PtrClassicFrameLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
