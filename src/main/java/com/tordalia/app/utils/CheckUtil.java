package com.tordalia.app.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the forms: phone numbers, plate numbers, VIN-like codes, mail, identity card.
 */
public class CheckUtil {

	/** Mainland mobile number: 11 digits starting with 1. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Mobile number of the newer forms: 11 digits starting with 1, any second digit. */
	private static final Pattern NEW_PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NUMBER_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
	/** Plate number: province character, a letter, then 5 or 6 letters/digits (new energy: 6). */
	private static final Pattern LPNO = Pattern.compile(
			"^[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{4}[A-Za-z0-9\u4e00-\u9fa5]{1,2}$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	public static boolean isStringEmpty(CharSequence str) {
		if (str == null) {
			return true;
		}
		String s = str.toString().trim();
		return s.length() == 0 || "null".equalsIgnoreCase(s);
	}

	public static boolean stringisEmpty(CharSequence str) {
		return isStringEmpty(str);
	}

	public static boolean checkPhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean checkNewPhone(String phone) {
		return phone != null && NEW_PHONE.matcher(phone.trim()).matches();
	}

	public static boolean checkNumberLetter(String str) {
		return str != null && NUMBER_LETTER.matcher(str).matches();
	}

	public static boolean isLpno(String lpno) {
		return lpno != null && LPNO.matcher(lpno.trim()).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * 15-digit or 18-character identity card number; the 18-character form must carry the right
	 * check character.
	 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim();
		if (!ID_CARD.matcher(id).matches()) {
			return false;
		}
		if (id.length() == 15) {
			return true;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		char[] checks = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return Character.toUpperCase(id.charAt(17)) == checks[sum % 11];
	}
}
