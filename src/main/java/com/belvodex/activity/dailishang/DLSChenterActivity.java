/*
 * Agent centre screen: on creation it binds its views, makes one HttpRequest and asks
 * agentCenter(1, ...) for a summary, whose callback writes three amounts and the title. The click
 * handler only opens other screens. initData must run after ButterKnife.bind, because the callback
 * writes to the bound TextViews.
 */
package com.belvodex.activity.dailishang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.Tools;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class DLSChenterActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_yfjf)
    TextView tvYfjf;
    @BindView(R.id.tv_dls_sy)
    TextView tvDlsSy;
    @BindView(R.id.tv_jrsy)
    TextView tvJrsy;
    @BindView(R.id.tv_benyue_sy)
    TextView tvBenyueSy;

    /**
     * Created in initData rather than where it is declared, and loadPreData relies on it already
     * being set.
     */
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlschenter);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        loadPreData();
    }

    /**
     * Each listed id starts one screen; the two rows and btn_bdsj go through helper classes, while
     * btn_jrfl builds its Intent directly.
     */
    @OnClick({R.id.rl_dls_sy, R.id.rl_yfjf, R.id.btn_qxsj, R.id.btn_jrfl, R.id.btn_bdsj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_dls_sy:
                IntentUtils.toActivity(this, DLSSYActivity.class);
                break;
            case R.id.rl_yfjf:
                Tools.toActivity(this, DLSSYActivity.class);
                break;
            case R.id.btn_qxsj:
                IntentUtils.toActivity(this, QXSJActivity.class);
                break;
            case R.id.btn_jrfl:
                Intent intent = new Intent(this, TodayRebateActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_bdsj:
                IntentUtils.toActivity(this, MonthRebateActivity.class);
                break;
        }
    }

    private void loadPreData() {
        httpRequest.agentCenter(1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {

                // optString yields an empty string for a missing key, and Double.parseDouble then
                // throws NumberFormatException, so the reply must carry numeric kyye, today and
                // month.
                String yfjf= result.optString("kyye");
                String dai=result.optString("dai");
                String today=result.optString("today");
                String month=result.optString("month");
                String head_pic=result.optString("head_pic");

                double today_d=Double.parseDouble(today);
                double month_d=Double.parseDouble(month);
                double yfjf_d=Double.parseDouble(yfjf);

                // %.2f pads or rounds to two decimals, so "7" becomes 7.00 and "3.5" becomes 3.50.
                // String.format uses the default locale, so the separator may be a comma.
                tvYfjf.setText(String.format("%.2f",yfjf_d));
                tvDlsSy.setText(String.format("%.2f",yfjf_d));
                tvJrsy.setText(String.format("%.2f",today_d));
                tvBenyueSy.setText(String.format("%.2f",month_d));

                // dai becomes the title text exactly as received, without formatting.
                titleView.setTitleText(dai);


            }
        });
    }

}
