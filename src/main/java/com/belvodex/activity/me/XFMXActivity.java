/*
 * Shows a paged list of spending records. onCreate binds the views, creates the request helper and
 * adapter, registers the refresh and load-more listener, and then starts a refresh. A refresh
 * resets to page 1 and empties the list before asking for that page. Load-more asks for the page
 * after currentPage. Each successful response appends the parsed XFMX2Data rows to the adapter and
 * records its page, so currentPage is read by the listener but written only by the response
 * callback.
 */
package com.belvodex.activity.me;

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
 * 消费明细activity
 */
public class XFMXActivity extends AppCompatActivity {
    /**
     * Last page that loaded successfully; load-more always requests one past this value.
     */
    private int currentPage = 1;
    private HttpRequest httpRequest = null;
    private XFMXAdapter adapter;

    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.titleView)
    ZQTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_info);
        // Binding must come before initData, because initData writes to titleView and listContent,
        // which are null until ButterKnife fills them.
        ButterKnife.bind(this);
        initData();
        initEvent();
        // Comes last because the refresh it starts depends on the adapter and listener set up by
        // the two calls above.
        refresh.autoRefresh();
    }

    private void initEvent() {
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // The list is emptied before the request is sent, so it stays empty while page 1
                // loads, and handleSuccess, which only appends, does not put new rows after the
                // old ones.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadListData(currentPage);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with page 2 loaded this requests 3; if that request fails, currentPage
                // stays 2 and the next load-more asks for 3 again.
                loadListData(currentPage + 1);
            }
        });
    }

    private void initData() {
        titleView.setTitleText("消费明细");
        httpRequest = new HttpRequest();
        adapter = new XFMXAdapter();
        listContent.setAdapter(adapter);
    }

    /**
     * The requested page is passed in explicitly. currentPage becomes that page only after a
     * successful response.
     */
    private void loadListData(final int page) {
        httpRequest.xfz_sub_list(page, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                currentPage = page;
                // The result field holds a JSON array string; its rows are added after any rows
                // already shown and never replace them.
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), XFMX2Data.class));
                adapter.notifyDataSetChanged();
            }
        });
    }

}
