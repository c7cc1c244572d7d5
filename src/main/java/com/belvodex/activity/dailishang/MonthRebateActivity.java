/*
 * Monthly rebate screen: a ListView of DealData rows paged through getMonthRebate, with a points
 * total above it. autoRefresh in onCreate runs the refresh listener, which resets to page 1,
 * clears adapter.datas and fetches, while load-more asks for currentPage + 1. The Unbinder kept
 * from ButterKnife.bind is released in onDestroy, which is why the reply handler checks for a null
 * view.
 */
package com.belvodex.activity.dailishang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.dailishang.adapter.TodayRebateAdapter;
import com.belvodex.entity.DealData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class MonthRebateActivity extends AppCompatActivity {

    @BindView(R.id.jrsy_money_tv)
    TextView moneyTv;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private TodayRebateAdapter adapter;
    private HttpRequest httpRequest;
    private int currentPage = 1;
    /**
     * Set by ButterKnife.bind in onCreate and used once in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rebate);
        unbinder = ButterKnife.bind(this);
        initData();
        initEvent();
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new TodayRebateAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                getMonthRebate(currentPage);
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getMonthRebate(currentPage + 1);
            }
        });

    }

    private void getMonthRebate(int page) {
        httpRequest.getMonthRebate(page, new HttpResultArrayImpl(refresh, adapter, DealData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                // The base handler runs before the null check, so it still receives the reply
                // after the screen is gone.
                super.handleSuccess(result);
                // A reply after onDestroy finds the views unbound.
                if (moneyTv == null) return;
                // When jifen is absent, the default "0" is shown instead of an empty text.
                String money = result.optString("jifen", "0");
                moneyTv.setText(money);

                // Skipped along with the text when the views are unbound. Otherwise it takes the
                // page field of the reply, and parseInt throws if that field is missing.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound fields to null, and late replies detect this through moneyTv.
        unbinder.unbind();
    }
}
