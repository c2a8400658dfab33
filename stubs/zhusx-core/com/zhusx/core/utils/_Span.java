/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds styled text: newSpan(text).append(more).setTextColor(color).build() colours all of it. */
public class _Span {

    public static Builder newSpan(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private Integer textColor;

        Builder(CharSequence start) {
            text.append(start);
        }

        public Builder append(CharSequence more) {
            text.append(more);
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public CharSequence build() {
            if (textColor != null) {
                text.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return text;
        }
    }
}
