/*
 * Shows one square indicator per ViewPager page, centred in a row, and moves the selected-square
 * background as pages change. setViewPager registers the inner listener and adds an ImageView per
 * adapter page. The listener's onPageSelected calls scrollToTab, which moves the selected
 * background from the child at selectedIndex to the new page's child. The squares have no click
 * handling, so they only follow the pager.
 */
package com.belvodex.customeviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.R;

public class ViewPagerTabView extends LinearLayout {
	private int tabCount = 0;
	private ViewPager viewPager;
	private int selectedIndex = 0;
	private MyViewPagerListener pagerListener = new MyViewPagerListener();

	public ViewPagerTabView(Context context) {
		this(context, null);
	}

	public ViewPagerTabView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewPagerTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Centres the fixed-size squares in the row, because they do not stretch to fill it.
		this.setGravity(Gravity.CENTER);
	}


	private void addTitleView(int index) {
		ImageView iv = new ImageView(this.getContext());
		// Each square is 33 by 33 dp with 10 dp side margins.
		LayoutParams layoutParams = new LayoutParams((int)dp2px(33), (int)dp2px(33));
		layoutParams.setMargins((int) dp2px(10), 0, (int) dp2px(10), 0);
		// Only the square matching selectedIndex at build time gets the selected drawable, so call
		// setSelectedIndex before setViewPager to change the starting square.
		if (index == selectedIndex) {
			iv.setBackgroundResource(R.drawable.bg_item_viewpager_sel);
		} else {
			iv.setBackgroundResource(R.drawable.bg_item_viewpager);
		}
		// Child index equals page number, which scrollToTab depends on when it fetches squares
		// with getChildAt.
		this.addView(iv, index, layoutParams);
	}

	private void scrollToTab(int position) {
		// Clearing the old square before marking the new one leaves a single selected square, even
		// when position equals selectedIndex.
		ImageView imageView = (ImageView) this.getChildAt(selectedIndex);
		imageView.setBackgroundResource(R.drawable.bg_item_viewpager);
		ImageView newImageView = (ImageView) this.getChildAt(position);
		newImageView.setBackgroundResource(R.drawable.bg_item_viewpager_sel);
		selectedIndex = position;
	}

	private class MyViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			scrollToTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}


	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(pagerListener);
		// The adapter must be set on the pager before this call; its page count fixes how many
		// squares are added.
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTitleView(i);
		}
	}

	/**
	 * dp 换算为像素
	 */
	private float dp2px(int dip){
		// Scales by screen density: at density 2.0, 33 dp becomes 66 px, and the int casts in
		// addTitleView drop any fraction.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip,getResources().getDisplayMetrics());
	}
}
