// Stand-in for Umeng Share's UMShareAPI (sharing service, plain stand-in), written from the app's calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * No platform app is started by the stand-in, so no result comes back to deliver.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
