/*
 * Builds a row of equal-width text tabs from a ViewPager's page titles and keeps the highlighted
 * tab in step with the pager. setViewPager registers the inner listener and adds one TextView per
 * adapter page. Clicking a tab moves the pager, and the pager's onPageSelected callback then
 * restyles the tabs through scrollToTab. selectedIndex is the shared state naming the highlighted
 * child; the colour and size fields are read only when a tab is built or restyled.
 */
package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabSlideView extends LinearLayout {
	private int tabCount = 0;
	private ViewPager viewPager;
	private int norColor = Color.parseColor("#a2a2a2");
	private int selColor = Color.parseColor("#3d3d3d");
	private int norTabTextSize = 12;
	private int selTabTextSize = 15;
	/**
	 * Index of the child TextView drawn in the selected style. addTitleView compares against it
	 * while building, so set it before setViewPager to start the highlight on another tab.
	 */
	private int selectedIndex = 0;
	private MyViewPagerListener pagerListener = new MyViewPagerListener();

	public TabSlideView(Context context) {
		this(context, null);
	}

	public TabSlideView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}


	private void addTitleView(String title, final int index) {
		TextView mTV = new TextView(this.getContext());
		mTV.setText(title);
		mTV.setTextColor(norColor);
		// setTextSize(float) reads the number as sp, so the default gives 12sp text.
		mTV.setTextSize(dp2px( norTabTextSize));
		mTV.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 splits the row equally: with four pages, each tab takes a quarter
		// of the width.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		mTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Jumps without animation; restyling is left to the pager's page-selection
				// callback rather than done here.
				viewPager.setCurrentItem(index, false);
			}
		});
		if (index == selectedIndex) {
			mTV.setTextColor(selColor);
			mTV.setTextSize(dp2px(selTabTextSize));
		}
		// Inserting at index keeps each child's position equal to its page number, which
		// scrollToTab relies on when it looks tabs up with getChildAt.
		this.addView(mTV, index, layoutParams);
	}

	private void scrollToTab(int position) {
		// The old tab is reset before the new one is styled, so when position equals selectedIndex
		// the same view still ends up selected.
		TextView selTextView = (TextView) this.getChildAt(selectedIndex);
		selTextView.setTextColor(norColor);
		selTextView.setTextSize(dp2px( norTabTextSize));

		TextView newSelTextView = (TextView) this.getChildAt(position);
		newSelTextView.setTextColor(selColor);
		newSelTextView.setTextSize(dp2px( selTabTextSize));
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

	public int getNorColor() {
		return norColor;
	}

	public void setNorColor(int norColor) {
		this.norColor = norColor;
	}

	public int getSelColor() {
		return selColor;
	}

	public void setSelColor(int selColor) {
		this.selColor = selColor;
	}

	public int getNorTabTextSize() {
		return norTabTextSize;
	}

	public void setNorTabTextSize(int norTabTextSize) {
		this.norTabTextSize = norTabTextSize;
	}

	public int getSelTabTextSize() {
		return selTabTextSize;
	}

	public void setSelTabTextSize(int selTabTextSize) {
		this.selTabTextSize = selTabTextSize;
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
		// The pager must already have an adapter. Each page title is converted with toString, so
		// every title must be non-null.
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTitleView(this.viewPager.getAdapter().getPageTitle(i).toString(), i);
		}
	}

	/**
	 * 按像素单位换算（数值保持不变）
	 */
	private float dp2px(int dip){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,dip,getResources().getDisplayMetrics());
	}
}
