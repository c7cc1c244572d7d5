// Stand-in for the Baidu map SDK's tapped map place, written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
	private final LatLng position;

	public MapPoi(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
