/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import java.util.regex.Pattern;

public class _Strings {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobilePhone(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /** Digits only (at least one). */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /** Keeps keep characters at each end and masks the rest with '*'. */
    public static String hideMiddleText(String text, int keep) {
        return hideMiddleText(text, keep, keep);
    }

    /** Keeps start characters at the front and end at the back, masking the middle with '*'. */
    public static String hideMiddleText(String text, int start, int end) {
        if (text == null || text.length() <= start + end) return text;
        StringBuilder builder = new StringBuilder(text.substring(0, start));
        for (int i = start; i < text.length() - end; i++) builder.append('*');
        return builder.append(text.substring(text.length() - end)).toString();
    }
}
