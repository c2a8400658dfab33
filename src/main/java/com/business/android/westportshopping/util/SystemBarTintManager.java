package com.business.android.westportshopping.util;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色: colours the status bar of the activity while the tint is enabled.
 */
public class SystemBarTintManager {

	private final Activity activity;
	private boolean enabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		if (enabled && Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
		}
	}
}
