// Stand-in for Umeng Share's UMImage (sharing service, plain stand-in), written from the app's calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share, from a drawable resource or a bitmap.
 */
public class UMImage {

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
