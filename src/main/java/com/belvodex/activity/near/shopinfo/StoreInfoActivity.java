/*
 * Shows one shop's page: an image banner above a three-tab pager. The shop id comes from the
 * launching intent and is passed on to each tab's fragment. `initData` must run after
 * `ButterKnife.bind`, because every step in it uses the bound views. The banner is filled
 * asynchronously: `loadLbt` sends a request, and its success callback appends one URL per returned
 * entry to `bannerData`, hands the list to the banner and starts it.
 */
package com.belvodex.activity.near.shopinfo;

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
import com.belvodex.adapter.BannerImageLoader;
import com.belvodex.customeviews.PagerSlidingTabStrip;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.smile.titlebar.ZQTitleView;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreInfoActivity extends AppCompatActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.store_info_psts)
    PagerSlidingTabStrip pstsTab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Intent extra key for the shop id, reused as the argument key in the bundle given to the
     * introduction fragment.
     */
    public static final String SHOP_ID = "shop_id"; // 商家id
    /**
     * Replaced in `initData` by the intent extra, which is null if the intent carried none.
     */
    private String shopID = "";

    /**
     * Created in `initData` before the request is sent, so the success callback always has a list
     * to append to.
     */
    private ArrayList<String> bannerData = null;
    private HttpRequest httpRequest = null;

    @BindView(R.id.titleView)
    ZQTitleView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);
        // Binding has to come first, because `initData` dereferences `titleView`, `banner`,
        // `viewPager` and `pstsTab`.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        shopID = getIntent().getStringExtra(SHOP_ID);
        titleView.setTitleText("商家");

        bannerData = new ArrayList<>();
        banner.setImageLoader(new BannerImageLoader());
        httpRequest = new HttpRequest();

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The strip is styled here, before it is linked to the pager on the next line.
        setTabStrip();
        pstsTab.setViewPager(viewPager);

        // 加载轮播图
        loadLbt();

    }


    private void setTabStrip(){
        pstsTab.setShouldExpand(true);
        // Converts 2 dp to pixels, so on a screen of density 3.0 the line is 6 px high; the int
        // cast drops any fraction.
        pstsTab.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,getResources().getDisplayMetrics()));  //底部横线的高度
        pstsTab.setIndicatorColor(getResources().getColor(R.color.ThemeColor));  // 底部横线的颜色
        pstsTab.setTextColor(getResources().getColor(R.color.textColor1));     //非选中时文字颜色
        pstsTab.setTextColorHot(getResources().getColor(R.color.ThemeColor));  //被选中时文字颜色
        pstsTab.setDividerColor(Color.TRANSPARENT);  // 分割线颜色
        // Converts 14 sp with the user's font scale, so with a scaled density of 3.0 the text size
        // becomes 42 px.
        pstsTab.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14,getResources().getDisplayMetrics()));
    }


    /**
     * Requests the banner images for `shopID` and builds each image address by prefixing the
     * entry's `image_url` with a fixed host.
     */
    private void loadLbt(){
        httpRequest.shopInfoLbt(shopID, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONArray data = result.optJSONArray("result");
                for (int i=0; i<data.length(); i++){
                    bannerData.add("http://shop.example/" +
                            data.optJSONObject(i).optString("image_url"));
                }
                // The images are set only after the loop, so the banner starts with the full list.
                banner.setImages(bannerData);
                banner.start();
            }
        });
    }

    /**
     * Supplies one page per entry in `TITLES`. Each fragment is built on first request and cached
     * in its field, so later calls for the same position return the same instance.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order of these titles must match the `switch` cases in `getItem` (0 intro, 1
         * products, 2 reviews), and the array length sets the page count.
         */
        private final String[] TITLES = {"商家简介", "相关产品", "评价列表"};
        private ShopIntroduceFragment shopIntroduceFragment;
        private StoreAboutGoodsFragment shopProductFragment;  // 关于商品
        private PingjiaShopFragment pingjiaGoodsFragment ;   // 评价商品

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
            Fragment fragment =null;
            // The bundle is built on every call, but it is used only when the position 0 fragment
            // is first created.
            Bundle bundle = new Bundle();
            bundle.putString(SHOP_ID, shopID);
            switch (position) {
                case 0:
                    if(shopIntroduceFragment ==null) {
                        shopIntroduceFragment = new ShopIntroduceFragment();
                        shopIntroduceFragment.setArguments(bundle);
                    }
                    fragment = shopIntroduceFragment;
                    break;
                case 1:
                    if(shopProductFragment ==null) {
                        // Tabs 1 and 2 get the shop id through their `newInstance` factories
                        // instead of the bundle.
                        shopProductFragment = StoreAboutGoodsFragment.newInstance(shopID);
                    }
                    fragment = shopProductFragment;
                    break;
                case 2:
                    if(pingjiaGoodsFragment ==null) {
                        pingjiaGoodsFragment = PingjiaShopFragment.newInstance(shopID);
                    }
                    fragment = pingjiaGoodsFragment;
                    break;
                // Returns null for other positions, but `getCount` is 3, so the pager asks only
                // for 0 to 2.
                default:
                    break;
            }
            return fragment;
        }
    }
}
