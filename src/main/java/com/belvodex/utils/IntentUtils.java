package com.belvodex.utils;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

	/**
	 * Starts the activity cls; the caller stays open.
	 */
	public static void toActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
