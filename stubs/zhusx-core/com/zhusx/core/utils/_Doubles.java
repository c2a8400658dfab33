/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class _Doubles {

    /** Rounded half up to scale decimals; keepZeros keeps trailing zeros (2 gives "2.00"). */
    public static String format(double value, int scale, boolean keepZeros) {
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
        return keepZeros ? decimal.toPlainString() : decimal.stripTrailingZeros().toPlainString();
    }

    /** 0 for null or text that is no number. */
    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
