/*
 * All three public methods go through show, which makes the toast on the main thread. It shows the
 * toast directly when called there, and otherwise posts it to a handler on the main looper.
 */
package com.belvodex.utils.mutils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts with the application context; callable from any thread (shown on the main thread).
 */
public final class ToastUtils {

	private ToastUtils() {
	}

	public static void showShort(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showShortSafe(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showLongSafe(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	private static void show(final String text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(Utils.getContext(), text, duration).show();
		} else {
			// A new Handler is made for each call, and text and duration are final so the posted
			// Runnable can use them.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Utils.getContext(), text, duration).show();
				}
			});
		}
	}
}
