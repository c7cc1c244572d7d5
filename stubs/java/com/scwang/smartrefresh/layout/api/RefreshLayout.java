// Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface, written from the app's calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout handed to the refresh and load-more listeners.
 */
public interface RefreshLayout {
	void autoRefresh();

	void finishRefresh();

	void finishLoadmore();
}
