/*
 * Reports whether the device has a connected active network, using the system connectivity service
 * reached through the context set by Utils.init.
 */
package com.belvodex.utils.mutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (needs the ACCESS_NETWORK_STATE permission).
 */
public final class NetworkUtils {

	private NetworkUtils() {
	}

	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
