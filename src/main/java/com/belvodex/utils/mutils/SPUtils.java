package com.belvodex.utils.mutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.constant.Constant;

/**
 * The app's stored values, in the SharedPreferences file Constant.SPName.
 */
public final class SPUtils {

	private static final SPUtils INSTANCE = new SPUtils();

	private SPUtils() {
	}

	public static SPUtils share() {
		return INSTANCE;
	}

	/**
	 * Looked up on each call, so it always belongs to the current application context.
	 */
	private SharedPreferences sp() {
		return Utils.getContext().getSharedPreferences(Constant.SPName, Context.MODE_PRIVATE);
	}

	public void put(String key, String value) {
		sp().edit().putString(key, value).apply();
	}

	public void put(String key, boolean value) {
		sp().edit().putBoolean(key, value).apply();
	}

	/**
	 * @return the stored text, or "" when the key is absent
	 */
	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defaultValue) {
		return sp().getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return sp().getBoolean(key, defaultValue);
	}

	public void clear() {
		sp().edit().clear().apply();
	}

	/**
	 * 是否已设置支付密码
	 */
	public static boolean getIsSetPwd() {
		return share().getBoolean("isSetPayPwd", false);
	}

	/**
	 * 是否已实名认证
	 */
	public static boolean getIsIdentityVerify() {
		return share().getBoolean("isIdentityVerify", false);
	}
}
