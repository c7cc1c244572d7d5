/*
 * Shows the same paged record list as BalanceInfoActivity, without a title bar and without
 * fetching the balance. tvAmount is bound but never set here. The list is loaded only through the
 * refresh layout: refresh resets to page 1 and clears the list, load-more asks for the next page,
 * and the server's page number is stored after each reply.
 */
package com.belvodex.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.home.adapter.TXMXAdapter;
import com.belvodex.entity.YuE;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class BalanceNewActivity extends AppCompatActivity {

    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private HttpRequest httpRequest = null;
    private TXMXAdapter adapter;
    /**
     * Last page number returned by the server. It is reset to 1 on refresh.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_new);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // The listeners are installed first, so this call starts the first page-1 load.
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new TXMXAdapter(1);
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clears the old records before the request, so a refresh never shows stale rows.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadListData(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // currentPage changes only on success, so a failed load-more is retried with the
                // same page number.
                loadListData(currentPage + 1);
            }
        });
    }


    private void loadListData(int page) {
        httpRequest.yemx(page, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), YuE.class));
                // Stores the server's page number. Integer.parseInt throws if "page" is missing or
                // not a number.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }
}
