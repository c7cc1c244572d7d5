/*
 * Shows a paged, pull-to-refresh list of hot-selling goods and opens ProductActivity for a tapped
 * item. Pull-to-refresh empties the adapter and requests page 1, and load-more requests the page
 * after currentPage. Loading starts once, from onCreate. currentPage comes from the page field in
 * the server's response, not from the page that was requested.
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

/**
 * 热卖商品
 */
public class RQSPActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Filled only by appending. Pull-to-refresh is the only place it is emptied.
     */
    private GoodsAdapter adapter = null;
    /**
     * Page reported by the last successful response. Load-more requests the page after it.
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
        // Runs after initEvent, so the refresh listener is already registered when autoRefresh
        // triggers the first load.
        refresh.autoRefresh();
    }

    private void initData(){
        titleView.setTitleText("正品热卖");
        httpRequest = new HttpRequest();
        adapter = new GoodsAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent(){
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(RQSPActivity.this, ProductActivity.class);
                // The position indexes adapter.datas directly.
                intent.putExtra(ProductActivity.GOODS , adapter.datas.get(position));
                startActivity(intent);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Emptied and redrawn before page 1 is requested, so rows from earlier pages never
                // mix with the new first page.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadRQSPList(currentPage);
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadRQSPList(currentPage+1);
            }
        });
    }

    private void loadRQSPList(int page){
        // The second argument, 1, is sent unchanged with every page.
        httpRequest.loadRQSPLIst(page , 1 , new HttpResultImpl(refresh){
            @Override
            public void handleSuccess(JSONObject result) {
                // The server's page value wins: if a response says page 3, the next load-more asks
                // for page 4, whatever page was requested. A missing or non-numeric page makes
                // optString return text that parseInt cannot read, so it throws
                // NumberFormatException.
                currentPage = Integer.parseInt(result.optString("page"));
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result") , Goods.class));
            }
        });
    }
}
