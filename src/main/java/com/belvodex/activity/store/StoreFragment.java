/*
 * Runs the shop home screen: a banner, three paged groups of goods and a two-column list that
 * pulls down to refresh and pulls up to load more. The fragment starts five requests at once and
 * receives every reply in onSuccess, which uses the request code to choose which list to fill and
 * which view to update. The five lists are created in initData before any request goes out, and
 * setListener needs the list adapter that initData builds. The code-5 list is the only one that is
 * paged, through currentPage and the refresh layout's two callbacks.
 */
package com.belvodex.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.store.adapter.CNXHRecycleAdapter;
import com.belvodex.activity.store.adapter.StoreViewPagerAdapter;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.adapter.BannerImageLoader;
import com.belvodex.customeviews.ClearEditText;
import com.belvodex.customeviews.LJScrollview;
import com.belvodex.customeviews.ViewPagerTabView;
import com.belvodex.entity.Goods;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResult;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Receives every HTTP reply for this screen through the HttpResult callbacks and tells the replies
 * apart only by request code.
 */
public class StoreFragment extends Fragment implements HttpResult {

    private HttpRequest httpRequest = null;
    /**
     * Holds the "ad_code" strings from code-1 replies. Each reply appends to it and then hands the
     * whole list to the banner.
     */
    private ArrayList<String> bannerData = null;
    private ArrayList<Goods> jptjData = null;
    private ArrayList<Goods> xpssData = null;
    private ArrayList<Goods> rxspData = null;
    /**
     * Rows of the two-column list. The list is emptied on pull-to-refresh and appended to by each
     * successful code-5 reply.
     */
    private ArrayList<Goods> cnxhData = null;

    private StoreViewPagerAdapter storeViewPagerAdapter = null;
    private StoreViewPagerAdapter xpssAdapter = null;
    private StoreViewPagerAdapter rxspAdapter = null;
    private CNXHRecycleAdapter cnxhAdapter = null;

    /**
     * Page for the code-5 request. A refresh resets it to 1, load-more advances it, and a
     * successful reply replaces it with the server's "page" value.
     */
    private int currentPage = 1;


    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tab_jingpin_tuijian)
    ViewPagerTabView tabJingpinTuijian;
    @BindView(R.id.vp_jinpin_tuijian)
    ViewPager vpJinpinTuijian;
    @BindView(R.id.vp_xinpin)
    ViewPager vpXinpin;
    @BindView(R.id.tab_xinpin)
    ViewPagerTabView tabXinpin;
    @BindView(R.id.vp_rexiao)
    ViewPager vpRexiao;
    @BindView(R.id.tab_rexiao)
    ViewPagerTabView tabRexiao;
    @BindView(R.id.list_love)
    RecyclerView listLove;
    @BindView(R.id.scroll_view)
    LJScrollview scrollView;
    Unbinder unbinder;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    public StoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // Binding has to come first because initViews and initData touch the bound views at once.
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Order matters here: initData creates cnxhAdapter, and setListener registers an item
        // click on it, so swapping these two calls would fail on a null adapter.
        initViews();
        initData();
        setListener();
        return view;
    }

    private void initViews() {
        // Keeps the content in place while the pull-down header is dragged, rather than sliding it
        // down with the header.
        refresh.setEnableHeaderTranslationContent(false);
        //设置 RecyclerView
        listLove.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
    }

    private void initData() {
        httpRequest = new HttpRequest();
        bannerData = new ArrayList<>();
        jptjData = new ArrayList<>();
        xpssData = new ArrayList<>();
        rxspData = new ArrayList<>();
        cnxhData = new ArrayList<>();

        // The adapter is given cnxhData, and onSuccess later appends to that same list and then
        // calls notifyDataSetChanged.
        cnxhAdapter = new CNXHRecycleAdapter(cnxhData);
        listLove.setAdapter(cnxhAdapter);

        currentPage = 1;
        // All five requests start together. Their trailing numbers 1 to 5 match the requestCode
        // branches in onSuccess, so replies may arrive in any order.
        httpRequest.shopLBT(1,this);
        httpRequest.loadJPTJData(2,this);
        httpRequest.loadXPSSData(3,this);
        httpRequest.loadRXSPData(4,this);
        httpRequest.loadCNXHData(currentPage,5,this);
    }

    private void setListener() {
        scrollView.setScrollViewListener(new LJScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Runs only while the search box has focus: the first scroll clears focus and
                // hides the keyboard, and later scrolls do nothing.
                if (etSearch.isFocused()) {
                    etSearch.clearFocus();
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService may return null, so the keyboard is hidden only when a
                    // manager is available.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
                    }
                }
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the list and notifying before the request goes out removes the old rows
                // at once, so the first page is not appended after them.
                currentPage = 1;
                cnxhData.clear();
                cnxhAdapter.notifyDataSetChanged();
                httpRequest.loadCNXHData(currentPage, 5, StoreFragment.this);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Post-increment sends the current page number and then advances it. A successful
                // reply then overwrites currentPage with the server's "page".
                httpRequest.loadCNXHData(currentPage++, 5, StoreFragment.this);
            }
        });

        cnxhAdapter.setOnItemClickListener(new CNXHRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                // The position indexes straight into cnxhData, so the adapter's rows must stay in
                // the same order as that list.
                intent.putExtra(ProductActivity.GOODS, cnxhData.get(position));
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btn_search, R.id.btn_spfl, R.id.btn_zprm, R.id.btn_rqsp, R.id.btn_shop_car, R.id.tv_jqqd,
            R.id.tv_jptj, R.id.tv_xpss, R.id.tv_rxsp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                toSearchListActivity();
                break;
            case R.id.btn_spfl:
                IntentUtils.toActivity(getActivity(), SPFLActivity.class);
                break;
            case R.id.btn_zprm:
                IntentUtils.toActivity(getActivity(),ZPRMActivity.class);
                break;
            case R.id.btn_rqsp:
                IntentUtils.toActivity(getActivity(),RQSPActivity.class);
                break;
            case R.id.btn_shop_car:
                toShopCarActivity();
                break;
        }
    }

    /**
     * 进入购物车界面
     */
    private void toShopCarActivity() {
        // Reads the login flag from shared preferences, defaulting to false. When it is not set,
        // the tap does nothing.
        boolean isLogin = SPUtils.share().getBoolean("isLogin", false);
        if (isLogin) {
            IntentUtils.toActivity(getActivity(), ShopCarActivity.class);
        }
    }

    private void toSearchListActivity() {
        // An empty search box leaves the tap with no effect. Otherwise the typed text goes to the
        // goods list under "good_type_name".
        if (!TextUtils.isEmpty(etSearch.getText())) {
            Intent intent = new Intent(getActivity(), GoodsListActivity.class);
            intent.putExtra("good_type_name", etSearch.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        // A null result is ignored. Each request code is parsed in its own try, so a JSONException
        // only skips that section. A status other than 1 is dropped silently for codes 1 to 4,
        // while code 5 shows the server's "msg". A reply after the view is gone is dropped.
        if (result != null && getView() != null) {
            try {
                if (requestCode == 1 && result.getInt("status") == 1) {
                    JSONArray data = result.getJSONArray("result");
                    for (int i = 0; i < data.length(); i++) {
                        bannerData.add(data.getJSONObject(i).getString("ad_code"));
                    }
                    // The banner gets the whole accumulated list, and start begins its display
                    // after the images are set.
                    banner.setImages(bannerData);
                    banner.start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (requestCode == 2 && result.getInt("status") == 1) {
                    JSONArray data = result.getJSONArray("result");
                    for (int i = 0; i < data.length(); i++) {
                        Goods goods = new Goods(data.getJSONObject(i));
                        jptjData.add(goods);
                    }
                    // Each successful code-2 reply builds a fresh pager adapter over jptjData. The
                    // tab strip is attached only after the pager has an adapter.
                    vpJinpinTuijian.setAdapter(storeViewPagerAdapter = new StoreViewPagerAdapter(getFragmentManager(), jptjData));
                    tabJingpinTuijian.setViewPager(vpJinpinTuijian);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (requestCode == 3 && result.getInt("status") == 1) {
                    JSONArray data = result.getJSONArray("result");
                    for (int i = 0; i < data.length(); i++) {
                        Goods goods = new Goods(data.getJSONObject(i));
                        xpssData.add(goods);
                    }
                    vpXinpin.setAdapter(xpssAdapter= new StoreViewPagerAdapter(getFragmentManager(), xpssData));
                    tabXinpin.setViewPager(vpXinpin);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (requestCode == 4 && result.getInt("status") == 1) {
                    JSONArray data = result.getJSONArray("result");
                    for (int i = 0; i < data.length(); i++) {
                        Goods goods = new Goods(data.getJSONObject(i));
                        rxspData.add(goods);
                    }
                    vpRexiao.setAdapter(rxspAdapter=new StoreViewPagerAdapter(getFragmentManager(), rxspData));
                    tabRexiao.setViewPager(vpRexiao);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (requestCode == 5) {
                try {
                    if (result.getInt("status") == 1) {
                        // Taking the page from the reply keeps load-more in step with what the
                        // server actually returned.
                        currentPage = result.getInt("page");
                        JSONArray data = result.getJSONArray("result");
                        for (int i = 0; i < data.length(); i++) {
                            Goods goods = new Goods(data.getJSONObject(i));
                            cnxhData.add(goods);
                        }
                        cnxhAdapter.notifyDataSetChanged();
                    } else {
                        // Only the code-5 branch reports a failed status to the user, as a short
                        // toast with the server's "msg".
                        ToastUtils.showShortSafe(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Failures show nothing to the user. Ending the refresh animation is left to onFinished.
     */
    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(int requestCode, Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int requestCode) {
        // Only the paged list drives the refresh layout. Both finish calls are made because the
        // reply may belong to either a refresh or a load-more. The getView check skips this once
        // the view, and with it the bound layout, is gone.
        if (requestCode == 5 && getView() != null) {
            refresh.finishLoadmore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why the reply callbacks check getView
        // before touching any view.
        unbinder.unbind();
    }
}
