// Stand-in for the Baidu map SDK's map view: a plain box with the markers on it, written from the app's calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Places points on a flat projection around the map's centre: at zoom z, 256 * 2^z dp span 360
 * degrees of longitude. A tap is reported to the map as the point under it.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX;
	private float downY;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
		setBackgroundColor(0xFFEDEAE2);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				performClick();
				map.click(new LatLng(map.center.latitude - (event.getY() - getHeight() / 2f) * degreesPerPixel(true),
						map.center.longitude + (event.getX() - getWidth() / 2f) * degreesPerPixel(false)));
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : map.overlays) {
			if (!(overlay instanceof Marker)) {
				continue;
			}
			Marker marker = (Marker) overlay;
			float x = getWidth() / 2f + (float) ((marker.position.longitude - map.center.longitude) / degreesPerPixel(false));
			float y = getHeight() / 2f - (float) ((marker.position.latitude - map.center.latitude) / degreesPerPixel(true));
			if (marker.icon != null && marker.icon.bitmap != null) {
				canvas.drawBitmap(marker.icon.bitmap, x - marker.icon.bitmap.getWidth() / 2f, y - marker.icon.bitmap.getHeight(), null);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
			}
		}
	}

	private double degreesPerPixel(boolean latitude) {
		double degrees = 360 / (256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density);
		return latitude ? degrees * Math.cos(Math.toRadians(map.center.latitude)) : degrees;
	}
}
