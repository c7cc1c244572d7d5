package com.belvodex.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.customeviews.FirstInViewPagerTabView;
import com.belvodex.utils.mutils.SPUtils;

/**
 * First-run guide that the splash opens while "firstin" is not stored: a few pages with a dot per
 * page. The start button stores "firstin" and goes on to the main screen.
 */
public class FitrstInActivity extends AppCompatActivity {

    /** One plain page per colour; there is no guide art. */
    private static final int[] PAGE_COLORS = {Color.parseColor("#e8453c"), Color.parseColor("#3c8ee8"),
            Color.parseColor("#3cb878")};

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_view)
    FirstInViewPagerTabView tabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitrst_in);
        ButterKnife.bind(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                page.setBackgroundColor(PAGE_COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The adapter must be set first: the dot row reads the page count once.
        tabView.setViewPager(viewPager);
    }

    @OnClick(R.id.btn_start)
    public void onViewClicked() {
        SPUtils.share().put("firstin", true);
        // The splash stays open under this screen, so the task is cleared and Back leaves the app.
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
