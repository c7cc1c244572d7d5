/*
 * Shows a summary of totals with a percentage bar, plus a list of records, for the utype passed in
 * the Intent. Two independent requests fill these: fhq writes the summary views and fhq_list fills
 * FHAdapter. Tapping a row opens FHQXQActivity with the same utype and that row's fhq_id.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.FHAdapter;
import com.belvodex.customeviews.DHTextView;
import com.belvodex.customeviews.ProgressBarView;
import com.belvodex.entity.FHQData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultArrayImpl;
import com.belvodex.http.HttpResultImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class FHQActivity extends AppCompatActivity {

    /**
     * Intent extra key for an int. When the extra is absent, utype falls back to 1.
     */
    public static final String UTYPE = "utype";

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
    private int utype = 1;
    private HttpRequest httpRequest = null;
    private FHAdapter fhAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhq);
        ButterKnife.bind(this);

        initData();
        initEvent();
    }

    private void initData() {
        utype = getIntent().getIntExtra(UTYPE, 1);
        titleView.setTitleText("分红权");

        httpRequest = new HttpRequest();
        // Pure scroll mode with refresh and load-more both off makes the layout only bounce; no
        // pull action reloads data.
        refresh.setEnablePureScrollMode(true);
        refresh.setEnableRefresh(false);
        refresh.setEnableLoadmore(false);

        fhAdapter = new FHAdapter();
        listContent.setAdapter(fhAdapter);

        // Both requests start together. Their responses write to different views, so arrival order
        // does not matter.
        fhq();
        fhq_list();
    }

    private void initEvent() {
        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FHQActivity.this,FHQXQActivity.class);
                intent.putExtra(FHQXQActivity.UTYPE,utype);
                // The id comes from the adapter's data at the tapped position, so the list must
                // not change between display and tap.
                intent.putExtra(FHQXQActivity.ID,fhAdapter.datas.get(position).getFhq_id());
                startActivity(intent);
            }
        });

    }


    private void fhq(){

        httpRequest.fhq(utype, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
               String fhqz = result.optString("fhqz");
               String kyfhqz = result.optString("kyfhqz");
               String yffhqz = result.optString("yffhqz");

                tvFenhong.setText(fhqz);
                tvYizhuan.setText("已分红" + yffhqz);
                tvWeizhuan.setText("未分红" + kyfhqz);
                // Example: yffhqz "30" and fhqz "120" give 30/120*100 = 25.0, so 25%. Math.rint
                // rounds halves to even, so 12.5 becomes 12. A non-numeric or empty string makes
                // parseFloat throw NumberFormatException.
                int percent = (int) Math.rint(Float.parseFloat(yffhqz) / Float.parseFloat(fhqz) * 100);
                pbv.setProgress(percent);
                tvPercent.setText(percent + "%");
            }

            @Override
            public void handleFail(JSONObject result) {
            }
        });

    }


    private void fhq_list() {
        // The adapter and the FHQData type are handed to HttpResultArrayImpl, which maps the
        // response into the list rows.
        httpRequest.fhq_list(utype, 2, new HttpResultArrayImpl(fhAdapter, FHQData.class));
    }
}
