package com.belvodex.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

	public static String stampToStr(String stamp) {
		return stampToStr(stamp, DEFAULT_PATTERN);
	}

	/**
	 * @param stamp   unix time in seconds, as text
	 * @param pattern a SimpleDateFormat pattern
	 * @return the local date text; "" for an empty stamp, the stamp itself when it is not a number
	 */
	public static String stampToStr(String stamp, String pattern) {
		if (TextUtils.isEmpty(stamp)) {
			return "";
		}
		long seconds;
		try {
			seconds = Long.parseLong(stamp.trim());
		} catch (NumberFormatException e) {
			return stamp;
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
	}
}
