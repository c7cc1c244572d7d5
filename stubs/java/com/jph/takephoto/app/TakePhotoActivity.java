// Stand-in for the TakePhoto library's activity (camera and gallery are a device): the picture is the file the takephoto.image setting names.
package com.jph.takephoto.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands out a TakePhoto whose picks answer, posted on the main thread, with takeSuccess (the
 * picture cropped into the given file, and compressed into the cache dir when enabled),
 * takeCancel (no picture set) or takeFail (the picture is missing or unreadable).
 */
public class TakePhotoActivity extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TakePhoto takePhoto = null;
	private CompressConfig compressConfig = null;

	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			takePhoto = new TakePhoto() {
				@Override
				public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
					compressConfig = config;
				}

				@Override
				public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
					pick(outPutUri, options);
				}

				@Override
				public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
					pick(outPutUri, options);
				}
			};
		}
		return takePhoto;
	}

	public void takeSuccess(TResult result) {
	}

	public void takeFail(TResult result, String msg) {
	}

	public void takeCancel() {
	}

	private void pick(final Uri outPutUri, final CropOptions options) {
		final CompressConfig config = compressConfig;
		handler.post(new Runnable() {
			@Override
			public void run() {
				String path = System.getProperty("takephoto.image");
				if (path == null) {
					takeCancel();
					return;
				}
				File out = outPutUri != null && "file".equals(outPutUri.getScheme()) ? new File(outPutUri.getPath())
						: new File(getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
				try {
					crop(new File(path), out, options);
					takeSuccess(new TResult(new TImage(config == null ? null : compress(out, config))));
				} catch (IOException e) {
					takeFail(new TResult(new TImage(null)), e.getMessage());
				}
			}
		});
	}

	/**
	 * Writes the largest centred part of source with the asked ratio, scaled to the asked size,
	 * to out.
	 */
	private void crop(File source, File out, CropOptions options) throws IOException {
		Bitmap bitmap = decode(source);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (options.getAspectX() > 0 && options.getAspectY() > 0) {
			if (width * options.getAspectY() > height * options.getAspectX()) {
				width = height * options.getAspectX() / options.getAspectY();
			} else {
				height = width * options.getAspectY() / options.getAspectX();
			}
			bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
		}
		if (options.getOutputX() > 0 && options.getOutputY() > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, options.getOutputX(), options.getOutputY(), true);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		write(bytes, out);
	}

	/**
	 * Scales the picture down to the largest side allowed and lowers the JPEG quality until it
	 * fits the size allowed (or the quality reaches 10); returns the copy's path.
	 */
	private String compress(File source, CompressConfig config) throws IOException {
		Bitmap bitmap = decode(source);
		float scale = (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream bytes;
		int quality = 90;
		do {
			bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
			quality -= 10;
		} while (bytes.size() > config.getMaxSize() && quality >= 10);
		File out = new File(getCacheDir(), "compress_" + source.getName());
		write(bytes, out);
		return out.getPath();
	}

	private static Bitmap decode(File file) throws IOException {
		if (!file.isFile()) {
			throw new IOException("图片不存在：" + file);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + file);
		}
		return bitmap;
	}

	private static void write(ByteArrayOutputStream bytes, File out) throws IOException {
		File parent = out.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream stream = new FileOutputStream(out);
		try {
			bytes.writeTo(stream);
		} finally {
			stream.close();
		}
	}
}
