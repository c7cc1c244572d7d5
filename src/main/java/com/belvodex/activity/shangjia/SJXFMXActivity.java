/*
 * Loads pages through sj_sub_list, parses each reply with GsonUtil into XFMX2Data rows and appends
 * them to the adapter. Pull-to-refresh clears the rows and restarts at page 1, while load-more
 * asks for currentPage + 1. Unlike the points screens, the page counter is set from the requested
 * page rather than from a server field.
 */
package com.belvodex.activity.shangjia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.XFMXAdapter;
import com.belvodex.entity.XFMX2Data;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

/**
 * Paged list titled 消费明细. A refresh is started when the screen opens, so page 1 loads at once.
 */
public class SJXFMXActivity extends AppCompatActivity {

    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.titleView)
    ZQTitleView titleView;

    /**
     * Advances only inside a successful response, so a failed load-more asks for the same page
     * again next time.
     */
    private int currentPage = 1;
    private HttpRequest httpRequest = null;
    private XFMXAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_info);
        ButterKnife.bind(this);
        initView();
        initData();
        // initView attaches listeners that use adapter, which initData creates. The refresh starts
        // only after both have run, so adapter is set when onRefresh runs.
        refresh.autoRefresh();
    }

    private void initView() {
        titleView.setTitleText("消费明细");
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadListData(currentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clearing first stops old rows from staying ahead of the new page 1.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadListData(currentPage);
            }
        });
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new XFMXAdapter();
        listContent.setAdapter(adapter);
    }


    /**
     * page is final because the anonymous callback reads it after the request returns. For
     * example, a load-more from page 3 sets currentPage to 4 only once page 4 has arrived.
     */
    private void loadListData(final int page) {
        httpRequest.sj_sub_list(page, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                currentPage = page;
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result, XFMX2Data.class));
                adapter.notifyDataSetChanged();
            }
        });
    }
}
