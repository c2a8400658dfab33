package com.business.android.westportshopping.util;

/**
 * 输入校验
 */
public class CheckStr {

	/** Only Chinese characters (a real name). */
	public static boolean isAllChinese(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5]+");
	}

	/** Only letters, digits and underscores. */
	public static boolean isPassword(String s) {
		return s != null && s.matches("[A-Za-z0-9_]+");
	}
}
