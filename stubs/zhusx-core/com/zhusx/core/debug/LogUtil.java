/* Stand-in for the zhusx core library (com.zhusx.core, not served anywhere), written from the project's call sites. */
package com.zhusx.core.debug;

import android.util.Log;

public class LogUtil {
    public static boolean DEBUG = true;
    private static final String TAG = "zhusx";

    public static void e(String message) {
        if (DEBUG) Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable e) {
        if (DEBUG) Log.e(TAG, String.valueOf(e), e);
    }
}
