// Stand-in for the Baidu location SDK's client (a device position): it reads the baidu.location setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * After start(), each registered listener gets, posted on the main thread, the position set as
 * "latitude,longitude,province,city,district" in the baidu.location setting, or a location of
 * type TypeCriteriaException when it is unset or unreadable.
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = read(option.isNeedAddress());
			for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	private static BDLocation read(boolean withAddress) {
		String setting = System.getProperty("baidu.location");
		String[] parts = setting == null ? new String[0] : setting.split(",", -1);
		if (parts.length == 5) {
			try {
				double latitude = Double.parseDouble(parts[0].trim());
				double longitude = Double.parseDouble(parts[1].trim());
				return withAddress
						? new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, parts[2].trim(), parts[3].trim(), parts[4].trim())
						: new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, null, null, null);
			} catch (NumberFormatException e) {
				// Read as no position.
			}
		}
		return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null, null);
	}
}
