/*
 * Holds app-wide constants: key strings for user fields and flags, a size limit and two permission
 * lists. It also holds mutable static location fields that other code reads and writes as shared
 * state.
 */
package com.belvodex.constant;

import android.Manifest;

public class Constant {
	
	/**
	 * 60 * 1024 evaluates to 61440.
	 */
	public static final int MAX_IMG_SIZE = 60 * 1024;
	public static final String SPName = "sanfentianxia";
	
	/**
	 * Only the string values matter to code that looks entries up by these keys. Changing a value
	 * makes lookups miss entries stored under the old string.
	 */
	public static final String IS_DLS = "dlstype";
	public static final String IS_VIP = "viptype";
	public static final String IS_SJ = "sjtype";
	public static final String IS_SJ_SH = "sjtype_2";
	public static final String USER_TYPE = "utype";
	
	public static final String USER_ID = "user_id";
	public static final String PHONE = "phone";
	public static final String SEX = "sex";
	public static final String NICKNAME = "nickname";
	public static final String HEAD_PIC = "head_pic";
	public static final String ISLOGIN = "isLogin";
	public static final String OPEN_VIP_MONEY = "openvipmane";
	public static final String QCODE_URL = "qcode_url";
	public static final String NEED_REFENSH = "needrefresh";
	public static final String IS_SMRZ = "is_smrz";
	public static final String USER_TYPE_1 = "user_type1";
	public static final String USER_TYPE_2 = "user_type2";
	public static final String USER_TYPE_3 = "user_type3";
	public static final String LEVEL = "level";
	public static final String KEFU_PHONE = "kefuphont";
	public static final String SMRZ = "smrz";
	public static final String TYPE = "type";
	
	/**
	 * These fields are not final and are process-wide. They start at longitude and latitude 0, the
	 * default city and an empty province and district until other code assigns them. Access is
	 * unsynchronized.
	 */
	public static double LONGGITUDE = 0;
	public static double LATITUDE = 0;
	public static String CITY = "北京";
	public static String PROVINCE = "";
	public static String DISTRACT = "";
	
	/**
	 * final fixes only the array reference; any caller can still overwrite its elements. This list
	 * covers Wi-Fi state and coarse and fine location.
	 */
	public static final String[] PERMISSIONS = new String[]{
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
		};
	
	/**
	 * A broader set. ACCESS_FINE_LOCATION appears in both this array and PERMISSIONS.
	 */
	public static final String[] SHARED_PERMISSIONS = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_LOGS,
			Manifest.permission.READ_PHONE_STATE, 
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.SET_DEBUG_APP, 
			Manifest.permission.SYSTEM_ALERT_WINDOW,
			Manifest.permission.GET_ACCOUNTS, 
			Manifest.permission.WRITE_APN_SETTINGS
	};
}
