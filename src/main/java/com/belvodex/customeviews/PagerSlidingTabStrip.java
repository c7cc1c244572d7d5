/*
 * Horizontal tab strip bound to a ViewPager. setViewPager registers an inner page listener and
 * builds one TextView tab per adapter page. The listener records the page position and scroll
 * fraction in shared fields, scrolls the strip to keep the current tab centred and invalidates.
 * onDraw paints the underline from those fields and dividers between the tabs. Style setters store
 * a value and then either restyle every tab or only redraw.
 */
package com.belvodex.customeviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.R;

/**
 * Scrollable row of text tabs for a ViewPager, one per page, titled by the adapter's getPageTitle.
 * Tapping a tab opens its page; a line under the current tab follows the paging, and the selected
 * tab's text takes the "hot" colour. Styles may be set before or after setViewPager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept as a single instance so it can be removed from the pager and added again.
	 */
	private final PageListener pageListener = new PageListener();
	private ViewPager pager;
	private int tabCount = 0;
	/**
	 * currentPosition and currentPositionOffset track the page under the finger and drive the
	 * underline. selectedPosition is the last selected page and drives the hot text colour.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;

	/**
	 * When true the tabs split the width equally with no side padding; otherwise each tab wraps
	 * its text with tabPadding on both sides.
	 */
	private boolean shouldExpand = false;
	private int indicatorColor;
	private int indicatorHeight;
	private int dividerColor = Color.parseColor("#1a000000");
	/**
	 * In pixels; used as the dividers' stroke width.
	 */
	private int dividerWidth = 1;
	private int dividerPadding;
	private int textColor = Color.parseColor("#666666");
	private int textColorHot;
	private int textSize;
	private int tabPadding;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Stretches the tab row to at least the strip's width, so a few tabs still fill it.
		setFillViewport(true);
		// View groups skip onDraw by default; this enables it for the underline and dividers.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorColor = getResources().getColor(R.color.ThemeColor);
		textColorHot = indicatorColor;
		indicatorHeight = (int) dp(2);
		dividerPadding = (int) dp(12);
		tabPadding = (int) dp(16);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
	}

	/**
	 * The pager must already have its adapter.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing first stops a repeated setViewPager call from registering the listener twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;

		// Old tabs are dropped so the row matches the adapter's current page count.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is fixed when the tab is made; each setViewPager rebuilds the tabs,
				// so it stays in line with the adapter.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			// Relies on the container holding exactly tabCount tabs in page order, as setViewPager
			// builds them.
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? textColorHot : textColor);
		}
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// Keeps the current tab about in the middle of the strip.
		int scrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
		// For example, a 400 px strip and a 100 px tab at left 500 with offset 0 give scrollX =
		// 500 − 150 = 350, which puts the tab at 150–250 on screen. HorizontalScrollView clamps
		// values beyond the ends.
		scrollTo(scrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before setViewPager adds tabs, or in the layout editor.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// While paging, the line slides between the current tab and the next one.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// For example, offset 0.25 with the current tab at 0–100 and the next at 100–250 gives
			// left = 25 and right = 0.25·250 + 0.75·100 = 137.5.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		paint.setColor(indicatorColor);
		// The underline fills the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);

		paint.setColor(dividerColor);
		paint.setStrokeWidth(dividerWidth);
		// One divider after each tab except the last, inset by dividerPadding at the top and
		// bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Guards against a page without a tab, where getChildAt(position) below would return
			// null.
			if (position >= tabCount) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The pixel offset is that fraction of the current tab's width, so the strip scrolls
			// steadily toward the next tab as the page slides.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			if (currentPositionOffset == 0f) {
				// A jump without sliding, e.g. setCurrentItem before layout.
				currentPosition = position;
			}
			// Restyles all tabs so only the newly selected one has the hot colour.
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When paging settles, the strip snaps to the pager's final item with no offset, so
			// the underline and scroll rest exactly on one tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
		}
	}

	/**
	 * Before setViewPager tabCount is 0, so the value is only stored and applied once tabs are
	 * built.
	 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/**
	 * Read only in onDraw, so a redraw is enough.
	 */
	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	/**
	 * The text colour of the selected tab.
	 */
	public void setTextColorHot(int textColorHot) {
		this.textColorHot = textColorHot;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * The size is in pixels.
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	/**
	 * Returns unrounded pixels; the callers cast the result, which truncates it.
	 */
	private float dp(int value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
