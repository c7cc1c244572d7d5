/*
 * Shows the detail of one record chosen on FHQActivity. It reuses that screen's layout, reads the
 * id and utype from the Intent, and makes a single fhq_info request. The response fills the list
 * from "fhq_list" through the superclass, then the nested "result" object fills the title, totals
 * and percentage bar.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.FHAXQdapter;
import com.belvodex.customeviews.DHTextView;
import com.belvodex.customeviews.ProgressBarView;
import com.belvodex.entity.FhqxxData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class FHQXQActivity extends AppCompatActivity {

    /**
     * These keys match the extras FHQActivity puts when opening this screen. ID is read as a
     * String.
     */
    public static final String UTYPE = "utype";
    public static final String ID = "id";

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_fenhong)
    TextView tvFenhong;
    @BindView(R.id.tv_yizhuan)
    DHTextView tvYizhuan;
    @BindView(R.id.tv_weizhuan)
    DHTextView tvWeizhuan;
    @BindView(R.id.pbv)
    ProgressBarView pbv;
    @BindView(R.id.iv_progress_view)
    ImageView ivProgressView;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private int utype;
    private String id;
    private HttpRequest httpRequest = null;
    private FHAXQdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhq);
        ButterKnife.bind(this);

        initData();
        initEvent();
    }

    private void initData() {
        id = getIntent().getStringExtra(ID);
        utype = getIntent().getIntExtra(UTYPE, 1);
        // Placeholder title, replaced with the real fhq_id once the response arrives.
        titleView.setTitleText("ID-1");

        httpRequest = new HttpRequest();

        // Unlike the list screen, pure scroll mode is not enabled here; only pull refresh and
        // load-more are turned off.
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);

        adapter =  new FHAXQdapter();
        listContent.setAdapter(adapter);
        fhq_info();
    }

    private void initEvent() {


    }



    private void fhq_info() {


        // "fhq_list" names the array in the response that fills the adapter with FhqxxData rows.
        httpRequest.fhq_info(utype, id, 1, new HttpResultArrayImpl(adapter,"fhq_list",FhqxxData.class) {
            @Override
            public void handleSuccess(JSONObject result) {
                // Calling super first fills the list before the summary is parsed, so the rows
                // still appear if the summary code below throws.
                super.handleSuccess(result);


                // optJSONObject returns null when "result" is missing or not an object, and the
                // next line would then throw NullPointerException.
                JSONObject bm = result.optJSONObject("result");
                String fhqz = bm.optString("fhqz");
                String kyfhqz = bm.optString("kyfhqz");
                String yffhqz = bm.optString("yffhqz");
                String fhqId = bm.optString("fhq_id");


                titleView.setTitleText("ID-"+ fhqId);
                tvFenhong.setText(fhqz);
                tvYizhuan.setText("已分红" + yffhqz);
                tvWeizhuan.setText("未分红" + kyfhqz);
                // Same rounding as the list screen. For example, yffhqz "5" and fhqz "8" give
                // 62.5, and rint rounds that half to even, giving 62.
                int percent = (int) Math.rint(Float.parseFloat(yffhqz) / Float.parseFloat(fhqz) * 100);
                pbv.setProgress(percent);
                tvPercent.setText(percent + "%");
            }
        });




    }

}
