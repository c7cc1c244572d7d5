// Stand-in for the Baidu search SDK's result page, written from the app's calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {
	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}

	/**
	 * The places of the page asked for; null when there are none.
	 */
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
