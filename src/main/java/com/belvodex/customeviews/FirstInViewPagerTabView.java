/*
 * Row of dot indicators kept in step with a ViewPager. setViewPager registers a page listener and
 * adds one ImageView per adapter page. Each page selection swaps the selected and normal
 * backgrounds between the old dot and the new one. A child's index equals its page index, and
 * selectedIndex records which dot has the selected background.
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

public class FirstInViewPagerTabView extends LinearLayout {
    private ViewPager viewPager;
    private int tabCount = 0;
    private int selectedIndex = 0;

    /**
     * Created in the three-argument constructor, which both other constructors call. It therefore
     * exists before setViewPager registers it.
     */
    private MyViewPagerListener pagerListener;


    public FirstInViewPagerTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pagerListener = new MyViewPagerListener();

        this.setGravity(Gravity.CENTER);
    }

    public FirstInViewPagerTabView(Context context) {
        this(context, null);
    }

    public FirstInViewPagerTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void addTitleView(int index) {
        ImageView iv = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams((int) dp2px(33), (int) dp2px(33));
        layoutParams.setMargins((int) dp2px(10), 0, (int) dp2px(10), 0);

        // Only the dot matching selectedIndex at creation time gets the selected background. To
        // start on another page, call setSelectedIndex before setViewPager.
        if (index == selectedIndex) {
            iv.setBackgroundResource(R.drawable.firt_in_tab_view_sel);

        } else {
            iv.setBackgroundResource(R.drawable.firt_in_tab_view_nor);
        }

        addView(iv, index, layoutParams);
    }

    /**
     * Casts children to ImageView by page index, so the children must be exactly the dots in page
     * order.
     */
    private void scrollToTab(int position) {
        ((ImageView)getChildAt(selectedIndex)).setBackgroundResource(R.drawable.firt_in_tab_view_nor);
        ((ImageView)getChildAt(position)).setBackgroundResource(R.drawable.firt_in_tab_view_sel);

        selectedIndex = position;
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index. It changes no dot's background.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pagerListener);

        // The pager must already have its adapter, or getAdapter returns null here. Each call adds
        // another listener and appends another full set of dots.
        tabCount = this.viewPager.getAdapter().getCount();
        for(int i = 0; i < tabCount; i++) {
            addTitleView(i);
        }

    }

    private float dp2px(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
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
}
