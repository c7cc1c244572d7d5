// Stand-in for QuickSideBar's touch listener, written from the app's calls.
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
	/**
	 * The finger moved onto letter, the position-th of the bar, whose centre is at y.
	 */
	void onLetterChanged(String letter, int position, float y);

	void onLetterTouching(boolean touching);
}
