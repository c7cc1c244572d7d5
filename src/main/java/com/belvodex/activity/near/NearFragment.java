/*
 * Screen of nearby shops with a banner, an industry grid, two groups of up to three shop images, a
 * scrolling news ticker and a paged shop list with pull-to-refresh. onCreateView binds views,
 * copies the city and coordinates from Constant, and builds lists and adapters in initData before
 * initEvent and the loads, since the listeners and callbacks write into those objects.
 * loadNearShopInfo's reply goes to dealJson, which fills the banner, grid and images;
 * nearShopLoadMore appends pages to the list; loadMessageData fills the ticker. Picking a city
 * through SelCityActivity stores it and starts a refresh, which clears every list and repeats the
 * two shop requests.
 */
package com.belvodex.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.me.MessageActivity;
import com.belvodex.activity.me.MessageInfoActivity;
import com.belvodex.activity.near.adapter.IndustryAdapter;
import com.belvodex.activity.near.adapter.NearStoreListAdapter;
import com.belvodex.activity.near.shopinfo.StoreInfoActivity;
import com.belvodex.adapter.BannerImageLoader;
import com.belvodex.constant.Constant;
import com.belvodex.customeviews.ClearEditText;
import com.belvodex.customeviews.DHButton;
import com.belvodex.customeviews.NoScrollListView;
import com.belvodex.customeviews.ScrollTextView;
import com.belvodex.entity.Industry;
import com.belvodex.entity.MessageData;
import com.belvodex.entity.StoreData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.IntentUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近
 */
public class NearFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.btn_more_kuaibao)
    Button btnMoreKuaibao;
    @BindView(R.id.btn_dingwei)
    DHButton btnDingwei;
    @BindView(R.id.recy_gride_view)
    RecyclerView recyGrideView;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_store_1)
    ImageView ivStore1;
    @BindView(R.id.iv_store_2)
    ImageView ivStore2;
    @BindView(R.id.iv_store_3)
    ImageView ivStore3;
    @BindView(R.id.iv_store_4)
    ImageView ivStore4;
    @BindView(R.id.iv_store_5)
    ImageView ivStore5;
    @BindView(R.id.iv_store_6)
    ImageView ivStore6;
    @BindView(R.id.tv_kuaibao)
    ScrollTextView tvKuaibao;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list_near_store)
    NoScrollListView listNearStore;

    Unbinder unbinder;

    private HttpRequest httpRequest = null;
    private ArrayList<String> bannerData = null;
    private ArrayList<Industry> industries = null;
    private ArrayList<StoreData> renqiDatas = null;
    private ArrayList<StoreData> sirenDatas = null;
    private NearStoreListAdapter nearStoreListAdapter = null;
    /**
     * Last page number the server reported for the shop list. Load-more asks for this plus one,
     * and the success handler overwrites it with the reply's page, so a request that never reaches
     * handleSuccess leaves it unchanged.
     */
    private int currentPage = 1;
    /**
     * Shop requests send this value; it is replaced by the city returned from SelCityActivity.
     */
    private String city = Constant.CITY;
    /**
     * Latitude and longitude are set only in onCreateView, so choosing another city keeps the same
     * coordinates.
     */
    private String latitude;
    private String longitude;
    /**
     * Stays null until the ticker request succeeds, which is why the ticker click checks it before
     * indexing.
     */
    private ArrayList<MessageData> messageDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Read again on each view creation so a recreated view takes the current Constant values.
        city = Constant.CITY;
        longitude = String.valueOf(Constant.LONGGITUDE);
        latitude = String.valueOf(Constant.LATITUDE);

        btnDingwei.setText(city);

        // initData must run first: it creates the lists and adapter that initEvent's listeners and
        // the load callbacks write into.
        initData();
        initEvent();
        loadData();
        loadMessageData();

        return view;
    }

    /**
     * One handler for all bound clicks; the six store images map to indices 0 to 5, which
     * toStoreInfoActivity splits into two groups of three.
     */
    @OnClick({R.id.btn_search, R.id.tv_kuaibao, R.id.btn_more_kuaibao,R.id.btn_dingwei, R.id.iv_store_1, R.id.iv_store_2, R.id.iv_store_3, R.id.iv_store_4, R.id.iv_store_5, R.id.iv_store_6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                searchStrore();
                break;
            case R.id.tv_kuaibao:
                if (messageDatas != null && messageDatas.size()>0){
                    Intent intent = new Intent(getActivity(), MessageInfoActivity.class);
                    // The ticker's current position indexes messageDatas, because its items were
                    // built from the titles in the same order.
                    intent.putExtra("arrtical_id", messageDatas.get(tvKuaibao.getCurrentPosition()).getArticle_id());
                    startActivity(intent);
                }
                break;
            case R.id.btn_more_kuaibao:
                IntentUtils.toActivity(getActivity(), MessageActivity.class);
                break;
            case R.id.btn_dingwei:
                setContentCity();
                break;
            case R.id.iv_store_1:
                toStoreInfoActivity(0);
                break;
            case R.id.iv_store_2:
                toStoreInfoActivity(1);
                break;
            case R.id.iv_store_3:
                toStoreInfoActivity(2);
                break;
            case R.id.iv_store_4:
                toStoreInfoActivity(3);
                break;
            case R.id.iv_store_5:
                toStoreInfoActivity(4);
                break;
            case R.id.iv_store_6:
                toStoreInfoActivity(5);
                break;
            default:
                break;
        }
    }

    private void initData() {
        httpRequest = new HttpRequest();
        bannerData = new ArrayList<>();
        industries = new ArrayList<>();
        renqiDatas = new ArrayList<>();
        sirenDatas = new ArrayList<>();
        nearStoreListAdapter = new NearStoreListAdapter();

        banner.setImageLoader(new BannerImageLoader());
        listNearStore.setAdapter(nearStoreListAdapter);
        listNearStore.setFocusable(false);
        listNearStore.setOnItemClickListener(this);

        refresh.setEnableHeaderTranslationContent(false);
    }

    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first matters because dealJson and the adapter only append; without it
                // a refresh would duplicate banner images, industries, shop entries and list rows.
                bannerData.clear();
                industries.clear();
                renqiDatas.clear();
                sirenDatas.clear();
                nearStoreListAdapter.datas.clear();
                nearStoreListAdapter.notifyDataSetChanged();

                // Reset so the reload asks for page 1 again, the same as the first load.
                currentPage = 1;

                loadNearShopInfo();
                nearShopLoadMore(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one reported: after page 3 has loaded this
                // requests 4, and the reply's page then becomes currentPage.
                nearShopLoadMore(currentPage + 1);
            }
        });
    }

    /**
     * Makes the same two requests as a refresh but clears nothing, since initData has just created
     * empty lists.
     */
    private void loadData() {
        loadNearShopInfo();
        nearShopLoadMore(currentPage);
    }


    /**
     * 加载数据
     */
    private void loadNearShopInfo() {
        httpRequest.shopNearInfo(city, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                dealJson(result);
            }
        });
    }

    /**
     * 加载数据
     */
    private void nearShopLoadMore(int page) {
        // This is the only request whose HttpResultImpl is given the refresh layout.
        httpRequest.nearShopLoadMore(page, city, latitude, longitude, 2, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {

                // The reply's page string, not the requested number, becomes currentPage; for
                // example "2" gives 2.
                currentPage = Integer.parseInt(result.optString("page"));

                // Rows are appended, so the list grows with each page, and only a refresh empties
                // it.
                nearStoreListAdapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("data"), StoreData.class));

            }
        });
    }

    /**
     * 行业板块
     */
    private void initRecyView() {
        // Two rows laid out horizontally, so items fill column by column and the grid scrolls
        // sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyGrideView.setLayoutManager(layoutManager);
        // The adapter is given the industries list itself, which dealJson has just filled; each
        // dealJson call builds a new adapter.
        IndustryAdapter industryAdapter = new IndustryAdapter(industries);
        recyGrideView.setAdapter(industryAdapter);

        industryAdapter.setOnItemClickListener(new IndustryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same industries list the adapter shows.
                toIndustyStoreListActivity(position);

            }
        });
    }

    private void dealJson(JSONObject result) {
        // A reply after onDestroyView finds the views unbound.
        if (getView() == null) return;
        // Each ad's ad_code is appended to a fixed base address to form a banner image URL, and
        // the URLs keep the order of the ad array.
        JSONArray adArr = result.optJSONArray("ad");

        for (int i = 0; i < adArr.length(); i++) {
            String adUrl = "http://shop.example/" + adArr.optJSONObject(i).optString("ad_code");

            bannerData.add(adUrl);
        }

        // The banner gets the same list that a refresh clears, then start shows it.
        banner.setImages(bannerData);
        banner.start();

        industries.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("industry"), Industry.class));

        initRecyView();

        // The user1 entries fill the first three image slots, and the user2 entries fill the last
        // three.
        renqiDatas.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("user1"), StoreData.class));

        // Only sizes 1 to 3 load images into the matching number of slots. A size of 0, or above
        // 3, matches no case and loads nothing, and slots beyond the size keep whatever they
        // showed before.
        switch (renqiDatas.size()) {
            case 1:
                Glide.with(this).load(renqiDatas.get(0).getMen_img()).into(ivStore1);
                break;
            case 2:
                Glide.with(this).load(renqiDatas.get(0).getMen_img()).into(ivStore1);
                Glide.with(this).load(renqiDatas.get(1).getMen_img()).into(ivStore2);
                break;
            case 3:
                Glide.with(this).load(renqiDatas.get(0).getMen_img()).into(ivStore1);
                Glide.with(this).load(renqiDatas.get(1).getMen_img()).into(ivStore2);
                Glide.with(this).load(renqiDatas.get(2).getMen_img()).into(ivStore3);
                break;
        }

        sirenDatas.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("user2"), StoreData.class));

        switch (sirenDatas.size()) {
            case 1:
                Glide.with(this).load(sirenDatas.get(0).getMen_img()).into(ivStore4);
                break;
            case 2:
                Glide.with(this).load(sirenDatas.get(0).getMen_img()).into(ivStore4);
                Glide.with(this).load(sirenDatas.get(1).getMen_img()).into(ivStore5);
                break;
            case 3:
                Glide.with(this).load(sirenDatas.get(0).getMen_img()).into(ivStore4);
                Glide.with(this).load(sirenDatas.get(1).getMen_img()).into(ivStore5);
                Glide.with(this).load(sirenDatas.get(2).getMen_img()).into(ivStore6);
                break;
        }
    }

    /**
     * 选择城市
     */
    private void setContentCity() {
        Intent intent = new Intent(getActivity(), SelCityActivity.class);

        // Request code 4097 is matched in onActivityResult to read the chosen city.
        startActivityForResult(intent, 4097);
    }

    /**
     * 搜索商家
     */
    private void searchStrore() {
        // Empty search text starts nothing; otherwise the text is passed to the search list screen
        // under content_type.
        if (!TextUtils.isEmpty(etSearch.getText())) {
            Intent intent = new Intent(getActivity(), StoreListByNameActivity.class);
            intent.putExtra("content_type", etSearch.getText().toString());
            startActivity(intent);
        }
    }

    /**
     * 跳转到行业商品列表页面
     */
    private void toIndustyStoreListActivity(int position) {
        // Only an empty list is guarded, since the position comes from the adapter built on this
        // same list.
        if (industries.size() != 0) {
            Industry industry = industries.get(position);
            String industyID = industry.getId();
            String industyName = industry.getName();

            Intent intent = new Intent(getActivity(), StoreListActivity.class);
            intent.putExtra("content_id", industyID);
            intent.putExtra("content_type", industyName);
            startActivity(intent);
        }
    }


    /**
     * 跳转到店铺详情页面
     */
    private void toStoreInfoActivity(int position) {
        String shopID;
        StoreData storeData = null;
        // Positions 0 to 2 read renqiDatas and positions 3 to 5 read sirenDatas at position minus
        // 3. For example, position 4 reads sirenDatas index 1 if that list holds at least two
        // entries; otherwise storeData stays null and nothing opens.
        if (0 == position || 1 == position || 2 == position) {
            if (renqiDatas.size() > position) {
                storeData = renqiDatas.get(position);
            }
        } else if (3 == position || 4 == position || 5 == position) {
            if (sirenDatas.size() > position - 3) {
                storeData = sirenDatas.get(position - 3);
            }
        }

        if (storeData != null) {
            shopID = storeData.getId();
            // A store whose id is empty opens nothing.
            if (!TextUtils.isEmpty(shopID)) {
                Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
                intent.putExtra("shop_id", shopID);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the city picker's request code are handled, and a null intent leaves
        // the city unchanged.
        if (requestCode == 4097) {
            if (data != null) {
                String cityName = data.getStringExtra("city");
                city = cityName;
                btnDingwei.setText(cityName);

                // autoRefresh triggers the listener set in initEvent, which clears the lists and
                // reloads using the new city.
                refresh.autoRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
        // The position indexes the adapter's datas, which holds every loaded page in order.
        intent.putExtra("shop_id", nearStoreListAdapter.datas.get(position).getId());
        startActivity(intent);
    }

    //设置消息
    private void loadMessageData() {
        httpRequest.xiaoxi(1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // As in dealJson, a reply that arrives after the view is gone is dropped before
                // any view is touched.
                if (getView() == null) return;

                // Each reply replaces the list, so the ticker click reads only the latest titles.
                messageDatas = new ArrayList<MessageData>();
                messageDatas.clear();
                messageDatas.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), MessageData.class));

                if (messageDatas.size() > 0) {
                    // Titles are copied in list order so the ticker's index lines up with
                    // messageDatas.
                    String items[] = new String[messageDatas.size()];
                    for (int i = 0; i < messageDatas.size(); i++) {
                        items[i] = messageDatas.get(i).getTitle();
                    }
                    tvKuaibao.setItems(items);
                    tvKuaibao.startScroll();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields; the dealJson and ticker callbacks that arrive later see
        // getView() return null and stop before using them.
        unbinder.unbind();
    }
}
