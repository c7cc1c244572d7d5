/*
 * Lists the user's shops in a scroll-only list and opens a shop's detail screen when a row is
 * tapped. The adapter is created and attached in initData before getShopList runs, because the
 * response handler fills that same adapter.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.FansListAdapter;
import com.belvodex.entity.FansData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyShopActivity extends AppCompatActivity {


    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private FansListAdapter adapter;
    Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        unbinder = ButterKnife.bind(this);
        initData();
        getShopList();
    }

    private void initData() {
        adapter = new FansListAdapter();
        // Pure scroll mode keeps the layout's overscroll bounce but turns off pull-to-refresh and
        // load-more.
        refresh.setEnablePureScrollMode(true);
        listContent.setAdapter(adapter);
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyShopActivity.this, FlowShopInfoActivity.class);
                // The tapped row's position indexes the adapter's datas list directly, so the
                // detail screen receives that row's user_id as "uid".
                intent.putExtra("uid", adapter.datas.get(position).getUser_id());
                startActivity(intent);
            }
        });
    }

    private void getShopList() {
        HttpRequest httpRequest = new HttpRequest();
        // The handler is given the adapter and the FansData class, so each response item is turned
        // into a FansData row in this list.
        httpRequest.getShopList(new HttpResultArrayImpl(adapter, FansData.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
