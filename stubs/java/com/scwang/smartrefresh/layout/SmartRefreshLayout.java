// Stand-in for SmartRefreshLayout 1.0 (pull to refresh, pull up to load more), written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Wraps one content view. Dragging down while the content is at its top refreshes; dragging up
 * while it cannot scroll further down loads more. Either state lasts until finishRefresh or
 * finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
	private OnRefreshListener refreshListener;
	private OnLoadmoreListener loadmoreListener;
	private boolean enableRefresh = true;
	private boolean enableLoadmore = true;
	private boolean pureScrollMode = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private final int touchSlop;
	private final float threshold;
	private float downY;

	public SmartRefreshLayout(Context context) {
		this(context, null);
	}

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		loadmoreListener = listener;
	}

	public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
		refreshListener = listener;
		loadmoreListener = listener;
	}

	public void setEnableRefresh(boolean enable) {
		enableRefresh = enable;
	}

	public void setEnableLoadmore(boolean enable) {
		enableLoadmore = enable;
	}

	/**
	 * In pure scroll mode the content only scrolls: no drag refreshes or loads more.
	 */
	public void setEnablePureScrollMode(boolean enable) {
		pureScrollMode = enable;
	}

	/**
	 * No header is drawn here, so the content never moves aside for one.
	 */
	public void setEnableHeaderTranslationContent(boolean enable) {
	}

	/**
	 * Calls onRefresh at once, with no header shown. SmartRefreshLayout first opens its header and
	 * refreshes after a short delay.
	 */
	@Override
	public void autoRefresh() {
		if (enableRefresh) {
			startRefresh();
		}
	}

	/**
	 * Clears the refresh state at once. The library closes its header with an animation after a
	 * default delay.
	 */
	@Override
	public void finishRefresh() {
		refreshing = false;
	}

	@Override
	public void finishLoadmore() {
		loading = false;
	}

	private void startRefresh() {
		refreshing = true;
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	private boolean canRefresh() {
		return enableRefresh && !pureScrollMode && !refreshing && !loading;
	}

	private boolean canLoadmore() {
		return enableLoadmore && !pureScrollMode && !refreshing && !loading;
	}

	private View content() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = event.getY() - downY;
			View content = content();
			if (dy > touchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
				return true;
			}
			if (dy < -touchSlop && canLoadmore() && (content == null || !content.canScrollVertically(1))) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (content() != null) {
					content().setTranslationY(dy / 2);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (content() != null) {
					content().setTranslationY(0);
				}
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					// A release past a fixed 60dp starts the refresh, and the content snaps back
					// to its place. The library instead keeps its header open while refreshing.
					if (dy > threshold && canRefresh()) {
						startRefresh();
					} else if (dy < -threshold && canLoadmore()) {
						loading = true;
						if (loadmoreListener != null) {
							loadmoreListener.onLoadmore(this);
						}
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
