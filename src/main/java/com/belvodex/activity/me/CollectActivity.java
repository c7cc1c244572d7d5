/*
 * Shows saved items in two swipeable tabs: a ViewPager driven by a FragmentPagerAdapter that
 * supplies a product fragment and a store fragment, with a PagerSlidingTabStrip above it for the
 * titles. init sets the adapter, styles the strip, then binds the strip to the pager, so the strip
 * reads titles and count from an adapter that already exists.
 */
package com.belvodex.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.customeviews.PagerSlidingTabStrip;
import com.smile.titlebar.ZQTitleView;

public class CollectActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.psts)
    PagerSlidingTabStrip pstsTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        setTabStrip();
        pstsTab.setViewPager(viewPager);
    }

    private void setTabStrip() {
        pstsTab.setShouldExpand(true);
        // 2 dp is converted to pixels with the screen density and truncated, e.g. density 3.0
        // gives 6 pixels.
        pstsTab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics()));
        pstsTab.setIndicatorColor(getResources().getColor(R.color.ThemeColor));
        pstsTab.setTextColor(getResources().getColor(R.color.textColor1));
        pstsTab.setTextColorHot(getResources().getColor(R.color.ThemeColor));
        pstsTab.setDividerColor(Color.TRANSPARENT);
        // 14 sp is scaled by the font scale density, e.g. 3.0 gives 42 pixels; the cast drops any
        // fraction.
        pstsTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources()
                .getDisplayMetrics()));
    }

    /**
     * ViewPager 管理页面
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The title count sets the page count, and each index must have a matching case in
         * getItem; a third title with no case would make getItem return null.
         */
        private final String[] TITLES = {"商品", "商铺"};
        private ProductCollectFragment productFragment;
        private StoreCollectFragment storeFragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call; FragmentPagerAdapter calls this only when no
            // fragment for that position is already held by the FragmentManager.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    productFragment = new ProductCollectFragment();
                    fragment = productFragment;
                    break;
                case 1:
                    storeFragment = new StoreCollectFragment();
                    fragment = storeFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
}
