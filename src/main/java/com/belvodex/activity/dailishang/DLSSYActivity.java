/*
 * Agent earnings screen: a balance line filled by agentCenter(2, ...) and an expandable list of
 * grouped deal records loaded page by page through agentShou. Every onResume refetches the balance
 * and triggers autoRefresh. Its listener resets to page 1, empties the shared group list and
 * reloads, while pulling up asks for the page after currentPage. The adapter wraps the same
 * dealGroupDatas list that loadData appends to, so groups reach the screen by changing that list
 * rather than by handing the adapter new data.
 */
package com.belvodex.activity.dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.shangjia.SQTXActivity;
import com.belvodex.activity.shangjia.adapter.DPSYAdapter;
import com.belvodex.entity.DealData;
import com.belvodex.entity.DealGroupData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smile.titlebar.ZQTitleView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DLSSYActivity extends AppCompatActivity {

    @BindView(R.id.dpsy_money_tv)
    TextView moneyTv;
    @BindView(R.id.list_content)
    ExpandableListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The adapter built in initData reads this list, so it must be cleared and appended in place;
     * a new list assigned here would leave the adapter showing the old one.
     */
    private ArrayList<DealGroupData> dealGroupDatas = null;
    private DPSYAdapter adapter = null;
    private HttpRequest httpRequest = null;
    /**
     * This is the last page the server confirmed, and it changes only inside a successful reply. A
     * failed load-more leaves it as it is, so the next pull asks for the same page again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpsy);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDLSSY();
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        dealGroupDatas = new ArrayList<>();
        listContent.setGroupIndicator(null);
        adapter = new DPSYAdapter(dealGroupDatas);
        listContent.setAdapter(adapter);

        tvTitle.setText("代理商收益");
    }

    private void initEvent() {

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                dealGroupDatas.clear();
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
        httpRequest.agentShou(page, 1, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {

                // The page number comes from the reply, not from the requested argument; a missing
                // or non-numeric page makes parseInt throw.
                currentPage = Integer.parseInt(result.optString("page"));

                JSONObject groups = result.optJSONObject("result");

                // Each key of the result object becomes one group header, and its array is turned
                // into DealData rows. For example, two keys with 3 and 1 entries add two groups of
                // 3 and 1 rows, appended after any groups from earlier pages.
                Iterator<String> it = groups.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    JSONArray data = groups.optJSONArray(key);
                    ArrayList<DealData> dealDatas = new ArrayList<>();

                    for (int i = 0; i < data.length(); i++) {
                        DealData dealData = new DealData(data.optJSONObject(i));
                        dealDatas.add(dealData);
                    }

                    DealGroupData dealGroupData = new DealGroupData(key, dealDatas);
                    dealGroupDatas.add(dealGroupData);
                }

                // Setting the same adapter again makes the list rebuild from the updated group
                // list, and the first group is then opened with animation.
                listContent.setAdapter(adapter);
                listContent.expandGroup(0, true);

            }
        });
    }

    /**
     * Expands each group currently in dealGroupDatas, one index at a time.
     */
    private void openAll() {
        for (int i = 0; i < dealGroupDatas.size(); i++) {
            listContent.expandGroup(i);
        }
    }

    private void getDLSSY() {
        // Uses its own local HttpRequest instead of the field.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.agentCenter(2, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                moneyTv.setText(result.optString("kyye"));
            }
        });
    }

    @OnClick(R.id.tv_sqtx)
    public void onViewClicked() {
        Tools.toActivity(this, SQTXActivity.class);
    }
}
