// Stand-in for the Baidu map SDK's map (no tiles are drawn), written from the app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, the centre and the zoom that the code sets, and reports the taps of its
 * MapView.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<>();
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	private OnMapClickListener onMapClickListener = null;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/**
	 * The stand-in has the normal map only.
	 */
	public void setMapType(int mapType) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlay.map = this;
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
		zoom = update.zoom;
		view.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
		this.onMapClickListener = onMapClickListener;
	}

	void remove(Overlay overlay) {
		overlays.remove(overlay);
		view.invalidate();
	}

	void click(LatLng latLng) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(latLng);
		}
	}
}
