package com.belvodex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvodex.constant.Constant;

/**
 * Locates the device once and keeps the position in Constant, where NearFragment reads it, then
 * stops. Without a position Constant keeps what it had.
 */
public class LocalService extends Service {
	private LocationClient locationClient = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDAbstractLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					String city = location.getCity();
					if (!TextUtils.isEmpty(city)) {
						Constant.LATITUDE = location.getLatitude();
						Constant.LONGGITUDE = location.getLongitude();
						// The server names cities without the trailing 市, like the default "北京".
						Constant.CITY = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
						Constant.PROVINCE = location.getProvince();
						Constant.DISTRACT = location.getDistrict();
					}
					locationClient.stop();
					stopSelf();
				}
			});
			locationClient.start();
		}
		return START_NOT_STICKY;
	}
}
