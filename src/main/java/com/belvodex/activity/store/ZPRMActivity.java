/*
 * Shows a paged list of goods with pull-to-refresh and load-more, and opens the product screen
 * when a row is tapped. onCreate wires the listeners first and then calls autoRefresh, which fires
 * the refresh listener and so loads page 1. Each reply appends parsed goods to the adapter. A
 * refresh empties the adapter before reloading, and load-more asks for the next page.
 */
package com.belvodex.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.store.adapter.GoodsAdapter;
import com.belvodex.activity.store.goodsinfo.ProductActivity;
import com.belvodex.entity.Goods;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class ZPRMActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private GoodsAdapter adapter = null;
    /**
     * Last page requested. A refresh resets it to 1, and load-more advances it before sending.
     */
    private int currentPage = 1;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zprm);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // Called after initEvent so the refresh listener is already registered. This pull is what
        // loads the first page.
        refresh.autoRefresh();

    }

    private void initData() {
        titleView.setTitleText("正品热卖");
        httpRequest = new HttpRequest();
        adapter = new GoodsAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ZPRMActivity.this, ProductActivity.class);
                // Rows are read straight from the adapter's datas list, so the positions match the
                // order in which pages were appended.
                i.putExtra(ProductActivity.GOODS, adapter.datas.get(position));
                startActivity(i);
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The adapter is emptied and notified before the request goes out, so page 1 is
                // not appended after the old rows.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadZPRM(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pre-increment: after a refresh at page 1, the first load-more asks for page 2.
                loadZPRM(++currentPage);
            }
        });
    }

    // 加载正品热卖
    private void loadZPRM(int page) {
        httpRequest.loadZPRMLIst(page, 1, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                // The reply's "result" field is read as a string and parsed by Gson into Goods
                // items, which are appended after the rows already shown.
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), Goods.class));
            }
        });
    }
}
