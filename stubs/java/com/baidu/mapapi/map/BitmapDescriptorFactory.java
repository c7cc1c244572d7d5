// Stand-in for the Baidu map SDK's marker image factory, written from the app's calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

	/**
	 * The drawable resId of the app that SDKInitializer was given; an empty image before that.
	 */
	public static BitmapDescriptor fromResource(int resId) {
		Context context = SDKInitializer.getContext();
		return new BitmapDescriptor(context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId));
	}
}
