/*
 * Shows today's rebate records as a paged, pull-to-refresh list, together with a points total.
 * onCreate binds the views, creates the request helper and adapter, installs the refresh/load-more
 * listener and then starts an automatic refresh that loads page 1. Each successful response goes
 * through the shared array callback first. The override then updates the total from "jifen" and
 * takes currentPage from the server-reported "page".
 */
package com.belvodex.activity.dailishang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.dailishang.adapter.TodayRebateAdapter;
import com.belvodex.entity.DealData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONObject;

public class TodayRebateActivity extends AppCompatActivity {

    private TodayRebateAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.jrsy_money_tv)
    TextView moneyTv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list_content)
    ListView listContent;
    private HttpRequest httpRequest;
    /**
     * Load-more builds on this page; refresh resets it to 1 and each successful reply overwrites
     * it with the server's "page" value.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_rebate);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // The listener was installed in initEvent, so this first load goes through onRefresh.
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new TodayRebateAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getTodayRebate(currentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clearing first keeps page-1 rows from being appended after rows from a previous
                // load.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                getTodayRebate(currentPage);
            }
        });
    }

    private void getTodayRebate(int page) {
        httpRequest.getTodayRebate(page,new HttpResultArrayImpl<DealData>(refresh,adapter,DealData.class){
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);
                String money = result.optString("jifen");
                // Example: if load-more requests page 2 and the reply's "page" is "2", the next
                // load-more asks for page 3. The value comes from the reply, not from the page
                // argument.
                currentPage = Integer.parseInt(result.optString("page"));
                moneyTv.setText(money);
            }
        });
    }

}
