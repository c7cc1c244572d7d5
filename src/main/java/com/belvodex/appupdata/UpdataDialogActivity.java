/*
 * Dialog-style activity that offers an app update, taking its title, message and download address
 * from the intent extras of the version check library's AVersionService. Cancel closes it. Confirm
 * disables the button and, on a background thread, copies the download into update.apk in the
 * external cache folder, or the internal one when there is none. The outcome is posted back to the
 * UI thread, which shows the saved path or re-enables the button after a failure.
 */
package com.belvodex.appupdata;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.AVersionService;
import com.belvodex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the new version that UpdataService found; on confirm it downloads the file into the
 * cache folder and shows where it was saved.
 */
public class UpdataDialogActivity extends Activity {
	private TextView tvMsg;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_dialog);
		tvMsg = findViewById(R.id.tv_updata_msg);
		btnOk = findViewById(R.id.btn_updata_ok);
		setTitle(getIntent().getStringExtra(AVersionService.TITLE));
		tvMsg.setText(getIntent().getStringExtra(AVersionService.UPDATE_MSG));
		findViewById(R.id.btn_updata_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				download(getIntent().getStringExtra(AVersionService.DOWNLOAD_URL));
			}
		});
	}

	private void download(final String url) {
		// Disabled so a second tap cannot start another download into the same file while the
		// first one runs.
		btnOk.setEnabled(false);
		tvMsg.setText("正在下载…");
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		final File file = new File(dir, "update.apk");
		new Thread() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					connection.disconnect();
					// Reached only when every step above finished without an IOException.
					done = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Copied into a final local so the UI runnable can capture it.
				final boolean success = done;
				// Views may only be touched on the UI thread, so the outcome is handed over here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (success) {
							tvMsg.setText("下载完成：" + file.getPath());
						} else {
							tvMsg.setText("下载失败，请重试");
							btnOk.setEnabled(true);
						}
					}
				});
			}
		}.start();
	}
}
