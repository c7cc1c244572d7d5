// Stand-in for youth Banner's ImageLoader, written from the app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the image view of each banner page and shows one image path in it.
 */
public abstract class ImageLoader {

	public abstract void displayImage(Context context, Object path, ImageView imageView);

	public ImageView createImageView(Context context) {
		return new ImageView(context);
	}
}
