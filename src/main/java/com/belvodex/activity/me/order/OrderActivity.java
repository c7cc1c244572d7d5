/*
 * Shows the user's orders as seven swipeable tabs, each holding one OrderFragment. onCreate binds
 * the views and installs a PagerInnerAdapter on the ViewPager. It then styles the
 * PagerSlidingTabStrip, links the strip to the pager, and jumps to the tab index passed in the
 * "page" extra. Every tab's fragment is created when the adapter is built, and each is given its
 * tab position as the order status it queries.
 */
package com.belvodex.activity.me.order;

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

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends AppCompatActivity {

    @BindView(R.id.psts) PagerSlidingTabStrip pstsTab;
    @BindView(R.id.viewPager) ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        initViews();
        setTabStrip();
        // Runs after initViews so the pager already has its adapter and titles when the strip is
        // attached.
        pstsTab.setViewPager(viewPager);

        // Tab index to open, 0 when the caller sends none; ViewPager.setCurrentItem clamps
        // out-of-range values to the first or last tab.
        int page = getIntent().getIntExtra("page", 0);

        viewPager.setCurrentItem(page);
    }

    private void initViews() {
        viewPager.setAdapter(new PagerInnerAdapter(getSupportFragmentManager()));
    }

    /**
     * 设置tabStrip
     */
    private void setTabStrip() {
        pstsTab.setShouldExpand(false);
        // A 2 dp indicator converted to pixels for this screen, e.g. 4 px at density 2.0; the cast
        // drops any fraction.
        pstsTab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        pstsTab.setIndicatorColor(getResources().getColor(R.color.ThemeColor));
        pstsTab.setTextColor(getResources().getColor(R.color.textColor1));
        pstsTab.setTextColorHot(getResources().getColor(R.color.ThemeColor));
        pstsTab.setDividerColor(Color.TRANSPARENT);
        // 14 sp converted to pixels including the user's font scale, e.g. 42 px at a scaled
        // density of 3.0.
        pstsTab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * Position i maps both to TITLES[i] and to a fragment built with status i, so the title order
     * and the status numbering must stay aligned.
     */
    public class PagerInnerAdapter extends FragmentPagerAdapter{

        // tab内容
        private String[] TITLES = new String[]{"全部", "待付款", "待发货", "待收货",
                "待评价", "已完成", "售后中"};
        // 二级fragemnt
        private List<OrderFragment> orderFragments = null;

        public PagerInnerAdapter(FragmentManager fm) {
            super(fm);
            orderFragments = new ArrayList<OrderFragment>();

            // One fragment per title, so getItem can index the list for every position getCount
            // reports.
            for(int i = 0; i < TITLES.length; i++){
                orderFragments.add(OrderFragment.newInstance(i));
            }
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
            return orderFragments.get(position);
        }
    }
}
