/*
 * Shows server records in an expandable list, one group per key of the response's result object,
 * with pull-to-refresh and load-more paging. Refresh clears the groups and fetches page 1.
 * Load-more asks for the page after the last one the server confirmed. Responses arrive through
 * the HttpResult callbacks: successful pages are appended as new groups, and onFinished stops the
 * spinners.
 */
package com.belvodex.activity.shangjia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.shangjia.adapter.DPSYAdapter;
import com.belvodex.entity.DealData;
import com.belvodex.entity.DealGroupData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResult;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPSYActivity extends AppCompatActivity implements HttpResult {
    @BindView(R.id.list_content)
    ExpandableListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private ArrayList<DealGroupData> dealGroupDatas = null;
    private DPSYAdapter adapter = null;
    private HttpRequest httpRequest = null;
    /**
     * Last page number the server reported. Only a successful response advances it, so a failed
     * load-more asks for the same next page again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpsy);
        ButterKnife.bind(this);
        init();
        setListener();
    }

    private void init() {
        httpRequest = new HttpRequest();
        dealGroupDatas = new ArrayList<>();
        // Removes the default expand arrow from group headers.
        listContent.setGroupIndicator(null);
        adapter = new DPSYAdapter(dealGroupDatas);
        listContent.setAdapter(adapter);
    }

    private void setListener() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is emptied before the request, so it stays blank while page 1 loads.
                currentPage = 1;
                dealGroupDatas.clear();
                adapter.notifyDataSetChanged();
                loadData(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Leaves currentPage unchanged; only onSuccess moves it. For example, after page 2
                // succeeds, the next load-more requests page 3.
                loadData(currentPage + 1);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, not just the first, so returning from another screen or
        // closing a dialog reloads from page 1.
        if (hasFocus) {
            refresh.autoRefresh();
        }
    }

    private void loadData(int page) {
        httpRequest.shopShou(page, 1, this);
    }

    /**
     * Expands each group from index 0 through the last one.
     */
    private void openAll() {
        for (int i = 0; i < dealGroupDatas.size(); i++) {
            listContent.expandGroup(i);
        }
    }

    @OnClick(R.id.tv_tixian)
    public void onViewClicked() {
        Tools.toActivity(this, SQTXActivity.class);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        if (requestCode == 1) {
            try {
                if (result.getInt("status") == 1) {
                    // Stores the page the server says it returned, which load-more then uses as
                    // its base.
                    currentPage = result.getInt("page");
                    JSONObject bm = result.getJSONObject("result");
                    // Each key of result becomes a group title, with its array as the group's
                    // children. Groups are appended after the existing ones, so load-more adds new
                    // groups.
                    Iterator<String> it = bm.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONArray data = bm.getJSONArray(key);
                        ArrayList<DealData> dealDatas = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            DealData dealData = new DealData(data.getJSONObject(i));
                            dealDatas.add(dealData);
                        }
                        DealGroupData dealGroupData = new DealGroupData(key, dealDatas);
                        dealGroupDatas.add(dealGroupData);
                    }
                    // Setting the adapter again makes the list rebuild from the grown group list.
                    // Only the first group is then expanded, with animation.
                    listContent.setAdapter(adapter);
                    listContent.expandGroup(0, true);
                } else {
                    // Any status other than 1 shows the server's msg text and adds nothing.
                    ToastUtils.showShortSafe(result.getString("msg"));
                }
            } catch (JSONException e) {
                // A parse error stops at the failing entry; groups added before it remain in the
                // list.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(int requestCode, org.xutils.common.Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int requestCode) {
        // Stops both the load-more and refresh indicators, because this one callback ends either
        // kind of request.
        refresh.finishLoadmore();
        refresh.finishRefresh();
    }
}
