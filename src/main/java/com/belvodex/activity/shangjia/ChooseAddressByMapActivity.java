/*
 * Lets the user pick a location on a Baidu map, attach a typed address to it, and return both to
 * the calling activity. Typing a keyword runs a POI search limited to one city, and the results
 * fill a list that load-more extends page by page. Tapping a result, the blank map or a map POI
 * moves the single marker and records the coordinate. A result tap also fills the address box. The
 * save button returns the coordinate and address only when both are present.
 */
package com.belvodex.activity.shangjia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belvodex.R;
import com.belvodex.activity.shangjia.adapter.SearchAddressAdapter;
import com.belvodex.utils.mutils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;

public class ChooseAddressByMapActivity extends AppCompatActivity {
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refrensh)
    SmartRefreshLayout refrensh;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_lt)
    TextView tvLt;

    MapView mMapView = null;
    BaiduMap mBaiduMap = null;
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener = null;
    private PoiSearch poiSearch = null;
    private SearchAddressAdapter adapter = null;
    /**
     * Backing list shared by the adapter and the search callback: a new keyword clears it, each
     * result page is appended, and list taps index into it by position.
     */
    private ArrayList<PoiInfo> poiInfos = null;
    private PoiCitySearchOption poiCitySearchOption = null;
    /**
     * Page index sent with each search. A new keyword resets it to 0 and each load-more
     * pre-increments it, so the first load-more requests page 1.
     */
    private int currentPage = 0;
    private int maxNum = 15;
    /**
     * City name from the launching intent's "city" extra. Every search is restricted to it.
     */
    private String currentCity = "";
    /**
     * Last marked coordinate. It stays null until the user taps the map or a result, and save
     * refuses to return while it is null.
     */
    private LatLng selLatLng = null;
    private String selAddress = null;
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address_by_map);
        ButterKnife.bind(this);
        currentCity = getIntent().getStringExtra("city");
        // setListener must run before init. It creates onGetPoiSearchResultListener, which init
        // then registers on the new PoiSearch; in the other order the search would be handed null.
        setListener();
        init();
    }

    private void init() {
        // Requires the layout to hold a MapFragment with id fragment, or the cast fails.
        mMapView = ((MapFragment) getFragmentManager().findFragmentById(R.id.fragment)).getMapView();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        poiInfos = new ArrayList<>();
        // The option object is reused for every search, with only city, page and keyword rewritten
        // per request. Here the keyword starts as the city name, though no search is sent until
        // text is typed.
        poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageCapacity(maxNum);
        poiCitySearchOption.city(currentCity);
        poiCitySearchOption.pageNum(currentPage = 0);
        poiCitySearchOption.keyword(currentCity);
        adapter = new SearchAddressAdapter(poiInfos);
        listContent.setAdapter(adapter);
        // Pull-to-refresh is off, so the layout serves only the load-more gesture.
        refrensh.setEnableRefresh(false);
        // Both blank-map taps and POI taps only move the marker and coordinate; neither touches
        // the address text.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                ChooseAddressByMapActivity.this.markInMap(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                ChooseAddressByMapActivity.this.markInMap(mapPoi.getPosition());
                return false;
            }
        });
    }

    private void setListener() {
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box keeps the previous results instead of searching with an empty
                // keyword.
                if (editable.toString().isEmpty()) return;
                // Each edit starts a fresh page-0 search on an emptied list, so typing two
                // characters sends two searches.
                poiInfos.clear();
                adapter.notifyDataSetChanged();
                poiCitySearchOption.city(currentCity);
                poiCitySearchOption.pageNum(currentPage = 0);
                poiCitySearchOption.keyword(etKeyword.getText().toString());
                poiSearch.searchInCity(poiCitySearchOption);
            }
        });
        onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null POI list only stops the load-more spinner and leaves the current results
                // in place.
                if (poiResult.getAllPoi() == null) {
                    refrensh.finishLoadmore();//隐藏加载气泡
                } else {
                    for (PoiInfo p : poiResult.getAllPoi()) {
                        poiInfos.add(p);
                    }
                    // The list is shown again because a result tap hides it.
                    refrensh.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    refrensh.finishLoadmore();//隐藏加载气泡
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        };

        refrensh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no keyword there is nothing to page through, so the gesture is simply
                // ended.
                if (TextUtils.isEmpty(etKeyword.getText())) {
                    refrensh.finishLoadmore();//隐藏加载气泡
                } else {
                    poiCitySearchOption.city(currentCity);
                    poiCitySearchOption.pageNum(++currentPage);
                    poiCitySearchOption.keyword(etKeyword.getText().toString());
                    poiSearch.searchInCity(poiCitySearchOption);
                }
            }
        });
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Hiding the result list uncovers the map and the new marker.
                refrensh.setVisibility(View.GONE);
                LatLng point = poiInfos.get(position).location;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 19);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                markInMap(point);
                // Pre-fills the address box with the result's address, which the user may still
                // edit before saving.
                etAddress.setText(poiInfos.get(position).address);
                mMapView.setFocusable(true);
                hide_keyboard_from(ChooseAddressByMapActivity.this, etKeyword);
            }
        });
    }

    /**
     * Hides the soft keyboard through the given view's window token. HIDE_NOT_ALWAYS leaves it
     * open if it was shown forced.
     */
    public void hide_keyboard_from(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the point as "(longitude,latitude)" and stores it in selLatLng. For example, latitude
     * 39.9 and longitude 116.4 display as "(116.4,39.9)". The old marker is then swapped for a new
     * one, so at most one is on the map.
     */
    private void markInMap(LatLng latLng) {
        tvLt.setText("(" + latLng.longitude + "," + latLng.latitude +")");
        selLatLng = latLng;
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.weizhimap);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        if (marker != null) marker.remove();
        marker = (Marker) mBaiduMap.addOverlay(option);
    }

    /**
     * Result code passed to setResult on save. The caller must compare against this value, not
     * RESULT_OK.
     */
    public static final int RET_CODE = 2305;

    /**
     * Checks the coordinate first, then the address, and toasts the first one missing. On success
     * it returns the text under "address" and the LatLng under "latLng", then closes.
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked() {
        if (selLatLng == null) {
            ToastUtils.showShortSafe("请选择坐标");
        } else if (TextUtils.isEmpty(etAddress.getText())) {
            ToastUtils.showShortSafe("请输入地址");
        } else {
            Intent intent = new Intent();
            intent.putExtra("address", etAddress.getText().toString());
            intent.putExtra("latLng", selLatLng);
            setResult(RET_CODE, intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the POI search instance that init created.
        poiSearch.destroy();
        super.onDestroy();
    }
}
