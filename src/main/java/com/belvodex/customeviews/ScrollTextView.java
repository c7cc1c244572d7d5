package com.belvodex.customeviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * News ticker: shows one item at a time and moves on to the next every few seconds, starting again
 * after the last one. getCurrentPosition() is the index of the item on show.
 */
public class ScrollTextView extends TextView {
	private static final long INTERVAL = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String[] items = new String[0];
	private int currentPosition = 0;
	private boolean scrolling = false;

	private final Runnable nextItem = new Runnable() {
		@Override
		public void run() {
			if (items.length > 0) {
				currentPosition = (currentPosition + 1) % items.length;
				setText(items[currentPosition]);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public ScrollTextView(Context context) {
		super(context);
		init();
	}

	public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Replaces the items and shows the first one.
	 */
	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
		currentPosition = 0;
		setText(this.items.length > 0 ? this.items[0] : "");
	}

	public void startScroll() {
		scrolling = true;
		handler.removeCallbacks(nextItem);
		handler.postDelayed(nextItem, INTERVAL);
	}

	public void stopScroll() {
		scrolling = false;
		handler.removeCallbacks(nextItem);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrolling) {
			handler.removeCallbacks(nextItem);
			handler.postDelayed(nextItem, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A view that is gone does not keep the handler running.
		handler.removeCallbacks(nextItem);
		super.onDetachedFromWindow();
	}
}
