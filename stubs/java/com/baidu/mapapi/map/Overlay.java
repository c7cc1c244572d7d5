// Stand-in for the Baidu map SDK's overlay, written from the app's calls.
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map = null;

	/**
	 * Takes the overlay off its map.
	 */
	public void remove() {
		if (map != null) {
			map.remove(this);
			map = null;
		}
	}
}
