package com.belvodex.entity.utils;

/**
 * One city of the city chooser, under the index letter of its group.
 */
public class CityData {
	private String groupName;
	private String cityName;

	public CityData(String groupName, String cityName) {
		this.groupName = groupName;
		this.cityName = cityName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getCityName() {
		return cityName;
	}
}
