/*
 * Shows a paged, pull-to-refresh list of goods of one type, given by the GOOD_TYPE_NAME extra, and
 * opens ProductActivity for a tapped item. Pull-to-refresh empties the adapter and fetches page 1.
 * Load-more fetches the page after currentPage, and currentPage moves forward only when a response
 * succeeds. The first load starts from onWindowFocusChanged, not from onCreate.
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
import com.belvodex.activity.store.adapter.GoodsListAdapter;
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
 * 商品列表 商品类别
 */
public class GoodsListActivity extends AppCompatActivity {

    /**
     * Intent extra key for the goods type that filters every list request.
     */
    public static final String GOOD_TYPE_NAME = "good_type_name";

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private HttpRequest httpRequest = null;
    /**
     * getStringExtra gives null when the starting intent lacks the extra, and that null is then
     * passed with every request.
     */
    private String good_typy = "";
    private GoodsListAdapter adapter = null;
    /**
     * Last page that loaded successfully. Load-more asks for currentPage + 1.
     */
    private int currentPage =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        // initData must run first, because initEvent's listeners use the adapter and httpRequest
        // it creates.
        initData();
        initEvent();
    }

    private void initData(){
        good_typy = getIntent().getStringExtra(GOOD_TYPE_NAME);
        titleView.setTitleText("商品列表");
        adapter = new GoodsListAdapter();
        listContent.setAdapter(adapter);
        httpRequest = new HttpRequest();
    }

    private void initEvent(){
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(GoodsListActivity.this, ProductActivity.class);
                // position indexes adapter.datas directly, so the list must have no header views.
                i.putExtra(ProductActivity.GOODS, adapter.datas.get(position));
                startActivity(i);
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied before the request is sent, so it stays empty if loading
                // page 1 fails.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                currentPage =1;
                loadGoodList(currentPage);
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadGoodList(currentPage+1);
            }
        });
    }

    private void loadGoodList(final int page){
        httpRequest.loadGoodList(page , good_typy , 1 , new HttpResultImpl(refresh){
            @Override
            public void handleSuccess(JSONObject result) {
                // currentPage is set here, not in onLoadmore, so a failed load does not skip a
                // page. For example, with currentPage 2, a failed request for page 3 leaves it at
                // 2, and the next pull asks for page 3 again.
                currentPage = page;
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result") , Goods.class));
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window regains focus each time it returns to the front, for example after
        // ProductActivity closes. The list therefore reloads from page 1 each time.
        if(hasFocus){
            refresh.autoRefresh();
        }
    }
}
