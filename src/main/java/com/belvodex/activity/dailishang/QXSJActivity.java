/*
 * Lists the account's shops page by page in a pull-to-refresh list, shows the account's nickname
 * and area in a header, and offers a keyword search over the shops. onCreate binds the views,
 * builds the request helper and adapter, and fetches the header info. It then wires the listeners
 * and starts an automatic refresh, which resets the list and loads page 1. The refresh, load-more
 * and search paths all read or reset the paging state in currentPage. They also share the
 * adapter's datas list with the item-click handler, which opens a detail screen for the tapped
 * shop's user id.
 */
package com.belvodex.activity.dailishang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.dailishang.adapter.QXSJAdapter;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.entity.QXSJData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONObject;

public class QXSJActivity extends AppCompatActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_quyu)
    TextView tvQuyu;
    @BindView(R.id.ly_me_info)
    LinearLayout lyMeInfo;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    /**
     * Created in initData, before autoRefresh fires, because loadData, search and shopInfo all go
     * through it.
     */
    private HttpRequest httpRequest = null;
    /**
     * Load-more asks for the page after this one; refresh and search set it back to 1.
     */
    private int currentPage = 1;
    private QXSJAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qxsj);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // Runs after initEvent so the refresh listener is already installed and onRefresh performs
        // the first page-1 load.
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new QXSJAdapter();
        listContent.setAdapter(adapter);
        shopInfo();
    }

    private void initEvent() {
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QXSJActivity.this,DPSYXQActivity.class);
                // position indexes adapter.datas directly, so the rows on screen must be in the
                // same order as the adapter's list.
                intent.putExtra("user_id",adapter.datas.get(position).getUser_id());
                startActivity(intent);
            }
        });
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // currentPage is not advanced here; it becomes the page asked for once that page
                // comes back, so a failed load-more asks for the same page again.
                loadData(currentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                // Clearing before the request keeps page-1 results from being appended after rows
                // from an earlier load or search.
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadData(currentPage);
            }
        });
    }

    @OnClick({R.id.ly_me_info, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                search();
                break;
        }
    }

    private void loadData(final int page) {
        // The refresh layout and adapter go to the shared array callback, and the overrides below
        // call its handlers first. page is final so the callbacks can record which page was
        // requested.
        httpRequest.qixiaShopList(page, 2, new HttpResultArrayImpl<QXSJData>(refresh, adapter, QXSJData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                super.handleSuccess(result);
                // Example: with currentPage 3, load-more requests page 4 and a successful reply
                // sets currentPage to 4.
                currentPage = page;
            }

            @Override
            public void handleFail(JSONObject result) {
                super.handleFail(result);
                // On failure the page number is taken from the reply's "page" field, not from the
                // requested page.
                currentPage = Integer.parseInt(result.optString("page"));
            }
        });
    }

    private void search() {
        // Empty input only shows a toast and leaves the current list as it is.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ToastUtils.showShort("请输入手机号或关键词");
        } else {
            // Search results go into the same adapter and refresh layout as paging, so the list
            // and page counter are reset first even though the search request sends no page
            // number.
            currentPage = 1;
            adapter.datas.clear();
            adapter.notifyDataSetChanged();
            String search = etSearch.getText().toString();
            httpRequest.searchAgentShops(search, new HttpResultArrayImpl<QXSJData>(refresh, adapter, QXSJData.class));
        }

    }
    private void shopInfo(){
        httpRequest.qixia_shop(1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The header fields come from the "qu" and "nickname" entries of the reply's
                // "result" object.
                JSONObject info = result.optJSONObject("result");
                String qu = info.optString("qu");
                String nickname = info.optString("nickname");
                tvNickname.setText(nickname);
                tvQuyu.setText(qu);
            }
        });
    }
}
