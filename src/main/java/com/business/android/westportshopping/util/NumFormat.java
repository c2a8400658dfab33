package com.business.android.westportshopping.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额格式: two decimals.
 */
public class NumFormat {

	private static final NumFormat instance = new NumFormat();

	public static NumFormat getInstance() {
		return instance;
	}

	public String formatFloat(float f) {
		return new DecimalFormat("0.00").format(f);
	}

	/** A number written as text; text that is no number is given back as it is. */
	public String formatString(String s) {
		try {
			return new DecimalFormat("0.00").format(new BigDecimal(s.trim()));
		} catch (Exception e) {
			return s;
		}
	}

	public String formatBigDecamal(BigDecimal b) {
		return b == null ? "0.00" : new DecimalFormat("0.00").format(b);
	}
}
