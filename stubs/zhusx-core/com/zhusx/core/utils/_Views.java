/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

public class _Views {

    /** The screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** How many lines the TextView's text takes at the given width (less its padding). */
    public static int getTextViewLine(TextView textView, int width) {
        int available = Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
        CharSequence text = textView.getText();
        StaticLayout layout = new StaticLayout(text, textView.getPaint(), available, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
        return layout.getLineCount();
    }
}
