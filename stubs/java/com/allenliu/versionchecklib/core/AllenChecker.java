// Stand-in for AllenVersionChecker's AllenChecker, written from the app's calls.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.Intent;

public class AllenChecker {

	/**
	 * Starts the params' service, which asks the params' URL and reads the answer.
	 */
	public static void startVersionCheck(Context context, VersionParams params) {
		Intent intent = new Intent(context, params.getService());
		intent.putExtra(AVersionService.VERSION_PARAMS, params);
		context.startService(intent);
	}
}
