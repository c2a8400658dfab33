package com.business.android.westportshopping.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证校验: the 18-character resident ID number (17 digits, a valid birth date, and the check
 * character of the ISO 7064 MOD 11-2 sum); a 15-digit old number needs only digits and a valid date.
 */
public class IdcardValidator {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECKS = "10X98765432";
	private static final IdcardValidator instance = new IdcardValidator();

	public static IdcardValidator getInstance() {
		return instance;
	}

	public boolean isValidatedAllIdcard(String id) {
		if (id == null) {
			return false;
		}
		if (id.length() == 15) {
			return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
		}
		if (id.length() != 18 || !id.substring(0, 17).matches("\\d{17}") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == CHECKS.charAt(sum % 11);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
