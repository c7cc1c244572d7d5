// Stand-in for the Baidu search SDK's city search options, written from the app's calls.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city = null;
	String keyword = null;
	int pageCapacity = 10;
	int pageNum = 0;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}

	/**
	 * Pages count from 0.
	 */
	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
