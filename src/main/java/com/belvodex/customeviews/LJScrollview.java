/*
 * Scroll view that passes every scroll change, with new and old offsets, to one optional listener.
 */
package com.belvodex.customeviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports each change of its scroll position to a listener.
 */
public class LJScrollview extends ScrollView {
	private ScrollViewListener scrollViewListener = null;

	public interface ScrollViewListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public LJScrollview(Context context) {
		super(context);
	}

	public LJScrollview(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LJScrollview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only one listener is kept; a new call replaces it, and null stops the reports.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The super call runs first, so the view has finished its own scroll handling before the
		// listener sees the offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
