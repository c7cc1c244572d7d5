// Stand-in for the Baidu location SDK's fix, written from the app's calls.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private static int count = 0;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;
	private final String time;
	private final String locationID;

	BDLocation(int locType, double latitude, double longitude, String province, String city, String district) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		locationID = "loc" + (++count);
	}

	/**
	 * TypeNetWorkLocation for a fix; TypeCriteriaException when there is none.
	 */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * The city, e.g. "北京市"; null without a fix or when the address was not asked for.
	 */
	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getTime() {
		return time;
	}

	public String getLocationID() {
		return locationID;
	}
}
