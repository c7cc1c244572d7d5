// Stand-in for the TakePhoto library's interface, written from the app's calls.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

public interface TakePhoto {

	void onEnableCompress(CompressConfig config, boolean showCompressDialog);

	/**
	 * Takes a picture, crops it into outPutUri and reports it to the activity.
	 */
	void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

	/**
	 * Picks a picture from the gallery, crops it into outPutUri and reports it to the activity.
	 */
	void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);
}
