// Stand-in for the BGA QRCode library's camera scanner view (a device), written from the app's calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows a dark preview box (with the scan frame once showScanRect is called). Each startSpot()
 * scans once: the text found by processData() goes to the delegate, posted on the main thread,
 * or onScanQRCodeOpenCameraError() when nothing could be read.
 */
public abstract class QRCodeView extends FrameLayout {

	public interface Delegate {
		void onScanQRCodeSuccess(String result);

		void onScanQRCodeOpenCameraError();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint();
	private Delegate delegate = null;
	private boolean cameraStarted = false;
	private boolean scanRectShown = false;

	private final Runnable spot = new Runnable() {
		@Override
		public void run() {
			String result = processData();
			if (delegate == null) {
				return;
			}
			if (result == null) {
				delegate.onScanQRCodeOpenCameraError();
			} else {
				delegate.onScanQRCodeSuccess(result);
			}
		}
	};

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * The text of the code the camera sees, or null when there is none.
	 */
	protected abstract String processData();

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	public void startCamera() {
		cameraStarted = true;
		invalidate();
	}

	/**
	 * Stops decoding and the camera, as the library's stopCamera does.
	 */
	public void stopCamera() {
		handler.removeCallbacks(spot);
		cameraStarted = false;
		invalidate();
	}

	public void showScanRect() {
		scanRectShown = true;
		invalidate();
	}

	public void startSpot() {
		handler.removeCallbacks(spot);
		handler.post(spot);
	}

	public void onDestroy() {
		handler.removeCallbacks(spot);
		cameraStarted = false;
		delegate = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cameraStarted) {
			canvas.drawColor(Color.DKGRAY);
		}
		if (scanRectShown) {
			int side = Math.min(getWidth(), getHeight()) * 2 / 3;
			int left = (getWidth() - side) / 2;
			int top = (getHeight() - side) / 2;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(Color.GREEN);
			canvas.drawRect(left, top, left + side, top + side, paint);
		}
	}
}
