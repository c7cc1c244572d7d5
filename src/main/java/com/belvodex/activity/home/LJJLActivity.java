/*
 * Lists paged records and shows their total dfye. Pull-to-refresh clears the list and requests
 * page 1. Load-more requests currentPage + 1. After each reply, currentPage is set from the
 * reply's own "page" field and the records are appended.
 */
package com.belvodex.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.home.adapter.LJJLAdapter;
import com.belvodex.entity.JLRecord;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class LJJLActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_ljjl)
    TextView tvLjjl;
    @BindView(R.id.iv_divide)
    ImageView ivDivide;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list_content)
    ListView listContent;

    /**
     * Replaced on each successful reply by the page number the server reports.
     */
    private int currentPage = 1;
    private HttpRequest httpRequest = null;
    private LJJLAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljjl);
        ButterKnife.bind(this);

        initData();
        initEvent();

        // Triggers the refresh listener registered in initEvent, which loads page 1.
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new LJJLAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before the request, so a failed refresh leaves it empty.
                currentPage = 1;
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadData(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Only the reply changes currentPage, so a failed load-more asks for the same page
                // again.
                loadData(currentPage + 1);
            }
        });

    }

    private void loadData(int page) {
        httpRequest.ljjl(page, 1, 1, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                tvLjjl.setText(result.optString("dfye"));
                // Takes the page from the reply rather than from the request, so "page" must be an
                // integer string.
                currentPage = Integer.parseInt(result.optString("page"));
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), JLRecord.class));
            }
        });
    }
}
