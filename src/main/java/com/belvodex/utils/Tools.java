package com.belvodex.utils;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class Tools {

	/**
	 * Nothing, or digits with at most one point and two decimals after them.
	 */
	private static final Pattern MONEY = Pattern.compile("(\\d+(\\.\\d{0,2})?)?");

	/**
	 * Starts the activity cls; the caller stays open.
	 */
	public static void toActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * 金额输入：只接受数字和最多两位小数；开头输入的小数点变成 "0."。
	 */
	public static InputFilter[] filterOfInputMoney() {
		return new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				CharSequence input = source.subSequence(start, end);
				boolean leadingPoint = dstart == 0 && input.length() > 0 && input.charAt(0) == '.';
				String text = (leadingPoint ? "0" : "") + dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
				if (!MONEY.matcher(text).matches()) {
					// the edit is refused (a lone point among them): the replaced part of dest stays
					return dest.subSequence(dstart, dend);
				}
				return leadingPoint ? "0" + input : null;
			}
		}};
	}
}
