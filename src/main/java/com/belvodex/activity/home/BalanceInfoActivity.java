/*
 * Shows the available balance above a paged list of records. The balance is fetched once in
 * onCreate. The list is driven by the refresh layout: pull-to-refresh empties the adapter and asks
 * for page 1, and load-more asks for the page after currentPage. Each successful reply appends its
 * records and sets currentPage to the page number the server returns. The autoRefresh call at the
 * end of onCreate triggers the first list load.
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
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class BalanceInfoActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private HttpRequest httpRequest = null;
    private TXMXAdapter adapter;
    /**
     * The last page loaded, as reported by the server. Load-more requests currentPage + 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_info);
        ButterKnife.bind(this);
        initData();
        initEvent();
        loadData();
        // autoRefresh fires the listener set in initEvent, so initEvent has to run before it.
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
                // The list is emptied before the request, so it stays blank until page 1 arrives.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadListData(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // currentPage is not advanced here. It changes only when a reply arrives, so after
                // a failure the next load-more asks for the same page again.
                loadListData(currentPage + 1);
            }
        });
    }

    private void loadData() {
        httpRequest.getAccountBalance(new HttpResultImpl() {
            @Override

            public void handleSuccess(JSONObject result) {
                String kyye =  result.optString("kyye") ;
                // Throws NumberFormatException if "kyye" is missing or not numeric.
                double kyye_dou = Double.parseDouble(kyye);
                tvAmount.setText(String.format("%.2f", kyye_dou));
            }
        });
    }

    private void loadListData(int page) {
        httpRequest.yemx(page, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), YuE.class));
                // For example, a request for page 3 that returns "3" makes the next load-more ask
                // for page 4. A missing "page" value makes parseInt throw.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }
}
