package com.belvodex.utils.mutils;

import android.content.Context;

/**
 * Keeps the application context for the other helpers of this package (set once in MApp.onCreate).
 */
public final class Utils {

	private static Context context;

	private Utils() {
	}

	public static void init(Context context) {
		Utils.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
