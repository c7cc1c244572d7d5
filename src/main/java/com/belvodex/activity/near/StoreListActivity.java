/*
 * Pages through a shop search into a list inside a SmartRefreshLayout. loadStoreList runs search
 * for one page with a handler tied to the refresh layout; on success it records that page in
 * currentPage and appends the shops to the adapter. Pull-to-refresh empties the list and starts
 * over at page 1, and load-more asks for currentPage + 1. search is the one step that subclasses
 * replace: here it searches by industry id, and StoreListByNameActivity overrides it to search by
 * name while reusing the rest.
 */
package com.belvodex.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.near.adapter.StoreListAdapter;
import com.belvodex.activity.near.shopinfo.StoreInfoActivity;
import com.belvodex.entity.StoreData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResult;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

/**
 * 商家列表: the shops of one industry ("content_id", titled with "content_type"), paged by
 * load-more. Tapping a shop opens StoreInfoActivity.
 */
public class StoreListActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list_content)
    ListView listContent;

    /**
     * Created once in onCreate and shared with subclasses through search. It is null before
     * onCreate.
     */
    protected HttpRequest httpRequest = null;
    private StoreListAdapter adapter = null;
    /** Last page that arrived; load-more asks for the one after it. */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        ButterKnife.bind(this);
        titleView.setTitleText(getIntent().getStringExtra("content_type"));
        httpRequest = new HttpRequest();
        adapter = new StoreListAdapter();
        listContent.setAdapter(adapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StoreListActivity.this, StoreInfoActivity.class);
                intent.putExtra("shop_id", adapter.datas.get(position).getId());
                startActivity(intent);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The rows are cleared before the request, so a refresh never shows old rows above
                // the new page 1.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadStoreList(1);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // currentPage moves only in the success handler. After page 2 has arrived, a
                // failed request for page 3 leaves currentPage at 2, so the next load-more asks
                // for page 3 again.
                loadStoreList(currentPage + 1);
            }
        });
        loadStoreList(1);
    }

    private void loadStoreList(final int page) {
        // page is final so the handler can store it. currentPage becomes the page that answered,
        // not the last one asked for.
        search(page, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                currentPage = page;
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), StoreData.class));
            }
        });
    }

    /** One page of the shops to list. */
    protected void search(int page, HttpResult hr) {
        httpRequest.searchShopByIndustry(page, getIntent().getStringExtra("content_id"), 1, hr);
    }
}
