/*
 * Shows a value fetched from the server in a header text view above an expandable list. onCreate
 * binds the views, sets up the list without group indicators, and then requests the value. The
 * reply's "result" string is written into tvYfjf. The dealGroupDatas list is passed to the
 * BDSJAdapter built in initData.
 */
package com.belvodex.activity.dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.dailishang.adapter.SJBDAdapter;
import com.belvodex.activity.shangjia.adapter.BDSJAdapter;
import com.belvodex.entity.DealGroupData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class SJBDActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_yfjf)
    TextView tvYfjf;
    @BindView(R.id.ly_top)
    LinearLayout lyTop;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.list_content)
    ExpandableListView listContent;
    private int currentPage = 1;
    private ArrayList<DealGroupData> dealGroupDatas;
    private BDSJAdapter bdsjAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sjbd);
        ButterKnife.bind(this);
        initData();
        initEvent();
        getsjbdInfo();
    }

    private void initData() {
        // Passing null removes the default expand/collapse indicator drawn on group rows.
        listContent.setGroupIndicator(null);
        dealGroupDatas = new ArrayList<>();
        bdsjAdapter = new BDSJAdapter(dealGroupDatas);
        listContent.setAdapter(bdsjAdapter);
        listContent.setGroupIndicator(null);
        // ExpandableListView shows whichever adapter was set last, so rows come from this
        // SJBDAdapter instance.
        listContent.setAdapter(new SJBDAdapter());
    }

    private void initEvent() {
    }

    private void getsjbdInfo() {
        // A fresh HttpRequest is created on each call instead of being held in a field.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.subformShop(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                tvYfjf.setText(result.optString("result"));
            }
        });
    }
}
