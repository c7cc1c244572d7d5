// Stand-in for the Baidu map SDK's initializer, written from the app's calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context = null;

	/**
	 * Keeps the application context for the map's resources (marker icons).
	 */
	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
