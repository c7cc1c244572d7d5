/*
 * Detail screen for one shop, chosen by the user_id intent extra. getDetail fills the summary
 * figures once, and a ListView of DealData rows is paged through getAgentShopList. init must run
 * first because both requests pass the user_id it reads. Refresh resets to page 1 and clears
 * adapter.datas, while load-more asks for currentPage + 1.
 */
package com.belvodex.activity.dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.dailishang.adapter.QXSJXQAdapter;
import com.belvodex.entity.DealData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class DPSYXQActivity extends AppCompatActivity {

    @BindView(R.id.tv_sy_all)
    TextView tvSyAll;
    @BindView(R.id.tv_jrsy)
    TextView tvJrsy;
    @BindView(R.id.tv_benyue_sy)
    TextView tvBenyueSy;
    @BindView(R.id.tv_cj_num)
    TextView tvCjNum;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private HttpRequest httpRequest;
    private QXSJXQAdapter adapter;
    private int currentPage = 1;
    /**
     * init replaces this with the intent extra. getStringExtra returns null when the extra is
     * absent, and that null is then passed to both requests.
     */
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpsyxq);
        ButterKnife.bind(this);
        init();
        initEvent();
        getDetail();
        refresh.autoRefresh();
    }

    private void init() {
        httpRequest = new HttpRequest();
        user_id = getIntent().getStringExtra("user_id");
        adapter = new QXSJXQAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                getList(currentPage);
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList(currentPage + 1);
            }
        });

    }

    private void getDetail() {
        httpRequest.getAgentShopDetail(user_id, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {

                // Both figures must be numeric strings, since optString gives an empty string for
                // a missing key and parseDouble throws on it. They are shown with two decimals, so
                // 12.5 appears as 12.50.
                double bysy_double=Double.parseDouble(result.optString("bysy"));
                double jrsy_double=Double.parseDouble(result.optString("jrsy"));


                tvBenyueSy.setText(String.format("%.2f",bysy_double));
                tvJrsy.setText(String.format("%.2f",jrsy_double));
                tvCjNum.setText("次数: " + result.optString("count"));
                // result is shown as received, without the two-decimal formatting used for the
                // month and day figures.
                tvSyAll.setText(result.optString("result"));
                // kdrq is passed to DateUtils.stampToStr, and the string it returns is shown after
                // the label.
                tvDate.setText("开店日期: " + DateUtils.stampToStr(result.optString("kdrq")));
            }
        });
    }

    /**
     * page is final so the callback can record it. On success currentPage takes the requested page
     * rather than a value from the reply, so a load-more from page 2 requests 3 and stores 3 once
     * it succeeds.
     */
    private void getList(final int page) {
        httpRequest.getAgentShopList(page, user_id, new HttpResultArrayImpl(refresh, adapter, DealData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);
                currentPage = page;
            }
        });
    }

}
