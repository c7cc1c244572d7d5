/*
 * Shows a paged list of point records, with a header value that the caller passes in the "data"
 * extra and the caption 未分红积分. Pull-to-refresh clears the list and restarts from page 1, while
 * load-more asks for the page after currentPage. HttpResultArrayImpl, given the refresh layout,
 * the adapter and the BusinessJFData type, handles each reply, and this class then takes the page
 * number from the server's answer.
 */
package com.belvodex.activity.shangjia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.shangjia.adapter.SJWFJFAdapter;
import com.belvodex.entity.BusinessJFData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class SJWFJFActivity extends AppCompatActivity {


    @BindView(R.id.tv_yfjf)
    TextView tvYfjf;
    @BindView(R.id.ly_top)
    LinearLayout lyTop;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.title_bottom)
    TextView title_bottom;

    private SJWFJFAdapter adapter = null;
    private HttpRequest httpRequest = null;

    /**
     * The last page the server confirmed, read from the reply's page field. Load-more requests
     * this value plus one.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjyfjf);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // initEvent has already attached the listeners, so this first refresh runs the page-1
        // load.
        refresh.autoRefresh();
    }


    private void initData() {
        String data = getIntent().getStringExtra("data");
        tvYfjf.setText(data);
        title_bottom.setText("未分红积分");
        adapter = new SJWFJFAdapter();
        listContent.setAdapter(adapter);
        httpRequest = new HttpRequest();
    }


    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Old rows are dropped before the request, so page 1 does not append to the
                // previous list.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadData(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData(currentPage + 1);
            }
        });
    }


    private void loadData(int page) {
        httpRequest.ljjl(page, 2, 1, new HttpResultArrayImpl(refresh, adapter, BusinessJFData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);
                // Runs after the superclass has handled the result. If the reply has no page
                // field, optString gives an empty string and parseInt throws
                // NumberFormatException.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }
}
