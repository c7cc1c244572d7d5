/*
 * Points list screen: a ListView of BusinessJFData rows fetched page by page through yfjfList,
 * with a total shown above it. autoRefresh runs once in onCreate, so the first load takes the same
 * path as a pull: reset to page 1, clear adapter.datas, then request. Each reply goes first to the
 * base HttpResultArrayImpl handler, which is given the refresh layout, the adapter and the row
 * class. Only after that does this screen add its own fields.
 */
package com.belvodex.activity.dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.dailishang.adapter.DLSYFJFAdapter;
import com.belvodex.entity.BusinessJFData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class DLSYFJFActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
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

    private DLSYFJFAdapter adapter = null;
    private HttpRequest httpRequest = null;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjyfjf);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // Called after initEvent so the refresh listener is already attached when the refresh
        // fires.
        refresh.autoRefresh();
    }

    private void initData() {
        title_bottom.setText("已分红积分");
        httpRequest = new HttpRequest();
        adapter = new DLSYFJFAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // The adapter's list is cleared directly and the adapter notified, so the old rows
                // disappear before the first page arrives.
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
        httpRequest.yfjfList(page, 3, 1, new HttpResultArrayImpl(refresh, adapter, BusinessJFData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);

                String yfjf= result.optString("yfjf");
                tvYfjf.setText( yfjf);

                // currentPage follows the page field of the reply, and parseInt throws if that
                // field is missing or not a number.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }

}
