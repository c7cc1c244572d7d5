/*
 * Shows a paged list of YuE records fetched with httpRequest.txmx inside a pull-to-refresh layout.
 * Pulling down resets to page 1 and clears the adapter before loading. Pulling up asks for the
 * next page. Each response's "result" array is appended to the adapter.
 */
package com.belvodex.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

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
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class TXInfoActivity extends AppCompatActivity {

    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private TXMXAdapter adapter;
    private int currentPage = 1;
    private HttpRequest httpRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_info);
        ButterKnife.bind(this);
        initData();
        // Listeners are registered before autoRefresh, so the automatic refresh reaches onRefresh
        // and loads page 1.
        initEvent();
        refresh.autoRefresh();
    }

    private void initData() {
        titleView.setTitleText("提现明细");
        httpRequest = new HttpRequest();
        adapter = new TXMXAdapter(2);
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request keeps old rows from piling up, since loadListData
                // only appends.
                currentPage = 1;
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadListData(currentPage);

            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is incremented before the request. For example, after the first
                // refresh loads page 1, two pull-ups request page 2 and then page 3.
                loadListData(++currentPage);
            }
        });
    }

    private void loadListData(int pageNo) {
        httpRequest.txmx(pageNo, 1, 1, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                // The "result" string is parsed as a JSON array of YuE, and the rows are appended
                // after the existing ones.
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), YuE.class));
            }
        });
    }
}
