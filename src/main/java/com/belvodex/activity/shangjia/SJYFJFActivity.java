/*
 * Uses the same paging scheme as SJWFJFActivity, but fetches 已分红积分 records through yfjfList. The
 * header value comes from the "data" extra, and refresh clears the list and loads page 1.
 * Load-more requests currentPage + 1, and HttpResultArrayImpl fills the adapter with
 * BusinessJFData rows. The page counter follows the page number the server reports.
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
import com.belvodex.activity.shangjia.adapter.SJYFJFAdapter;
import com.belvodex.entity.BusinessJFData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class SJYFJFActivity extends AppCompatActivity {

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

    private SJYFJFAdapter adapter = null;
    private HttpRequest httpRequest = null;

    /**
     * Holds the page the server last reported. Load-more requests the next one.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjyfjf);
        ButterKnife.bind(this);
        // Read here rather than in initData. If the extra is absent, null is passed to setText and
        // the header shows empty.
        String data = getIntent().getStringExtra("data");
        tvYfjf.setText(data);
        initData();
        initEvent();
        // initEvent has attached the refresh listener by now, so this call starts the page-1 load.
        refresh.autoRefresh();
    }

    private void initData() {
        title_bottom.setText("已分红积分");
        adapter = new SJYFJFAdapter();
        listContent.setAdapter(adapter);
        httpRequest = new HttpRequest();
    }

    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clearing before the request keeps earlier rows from mixing with the fresh first
                // page.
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
        httpRequest.yfjfList(page, 2, 1, new HttpResultArrayImpl(refresh, adapter, BusinessJFData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);
                // Runs after the superclass has handled the rows. A reply without page gives ""
                // from optString, and parseInt then throws NumberFormatException.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }
}
