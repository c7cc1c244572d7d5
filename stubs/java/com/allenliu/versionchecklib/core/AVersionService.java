// Stand-in for AllenVersionChecker's AVersionService, written from the app's calls.
package com.allenliu.versionchecklib.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the app's version service: asks the request URL of the VersionParams it was started
 * with on a worker thread and hands the body to onResponses on the main thread. The subclass calls
 * showVersionDialog to offer an update, which opens the params' download activity.
 */
public abstract class AVersionService extends Service {
	public static final String VERSION_PARAMS = "VERSION_PARAMS";
	public static final String DOWNLOAD_URL = "downloadUrl";
	public static final String TITLE = "title";
	public static final String UPDATE_MSG = "updateMsg";

	private VersionParams versionParams;

	public abstract void onResponses(AVersionService service, String response);

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		versionParams = intent == null ? null : (VersionParams) intent.getSerializableExtra(VERSION_PARAMS);
		if (versionParams == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final String response = request(versionParams.getRequestUrl());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onResponses(AVersionService.this, response);
						}
					});
				} catch (IOException e) {
					stopSelf(startId);
				}
			}
		}.start();
		return START_NOT_STICKY;
	}

	private static String request(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Opens the download activity of the params with the address, title and message as extras,
	 * and ends the service.
	 */
	public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
		Intent intent = new Intent(this, versionParams.getCustomDownloadActivityClass());
		intent.putExtra(DOWNLOAD_URL, downloadUrl);
		intent.putExtra(TITLE, title);
		intent.putExtra(UPDATE_MSG, updateMsg);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
