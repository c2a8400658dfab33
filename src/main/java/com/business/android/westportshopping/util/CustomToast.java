package com.business.android.westportshopping.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示: a toast shown long when the duration asked for is over 2 s, short otherwise.
 */
public class CustomToast {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
