/*
 * A subclass of the systembartint library manager that only forwards the activity to its
 * constructor.
 */
package com.business.android.westportshopping.util;

import android.app.Activity;

/**
 * 状态栏着色: the served SystemBarTint manager.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
