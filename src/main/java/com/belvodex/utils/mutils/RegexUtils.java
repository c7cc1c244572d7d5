/*
 * Matches whole strings against one mobile-number pattern: "13800000002" passes, a ten-digit
 * number fails.
 */
package com.belvodex.utils.mutils;

import java.util.regex.Pattern;

public final class RegexUtils {

	/**
	 * 大陆手机号：11 位，以 1 开头，第二位 3-9
	 */
	private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

	private RegexUtils() {
	}

	public static boolean isMobileExact(CharSequence input) {
		// Null gives false instead of throwing.
		return input != null && MOBILE_EXACT.matcher(input).matches();
	}
}
