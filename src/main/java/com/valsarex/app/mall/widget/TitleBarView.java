/*
 * Inflates the title bar layout into itself and binds its three text views with ButterKnife, then
 * makes the left one close the hosting activity.
 */
package com.valsarex.app.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valsarex.app.mall.R;

/**
 * Title bar: back on the left (finishes the activity), the title, an action on the right.
 */
public class TitleBarView extends LinearLayout {
    public TextView leftTv;
    public TextView rightTv;
    public TextView titleTv;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mall_title_bar, this, true);
        // Binding has to come after the inflation, because the fields are looked up among the
        // children just attached.
        ButterKnife.bind(this);
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view's context is not an Activity, the left button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
