/*
 * Shows a paged list of records with their total, plus a calculator for an entered amount.
 * Pull-to-refresh reloads page 1 after clearing the list, and load-more asks for the next page.
 * currentPage moves forward only when a page reply succeeds. The text watcher limits input to two
 * decimals and shows 88% of any amount of at least 100. The button sends the amount and that 88%
 * figure to jfzye as truncated integers, then reloads the list.
 */
package com.belvodex.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.home.adapter.ZHMXAdapter;
import com.belvodex.customeviews.ProgressBarView;
import com.belvodex.entity.JLRecord;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

/**
 * 累计返现界面
 */
public class LJFXActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_divide)
    ImageView ivDivide;
    @BindView(R.id.et_calculate_before)
    EditText etCalculateBefore;
    @BindView(R.id.et_calculate_after)
    TextView etCalculateAfter;
    @BindView(R.id.btn_calculate)
    Button btnCalculate;
    @BindView(R.id.pbv)
    ProgressBarView pbv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_yizhuan)
    TextView tvYizhuan;
    @BindView(R.id.tv_weizhuan)
    TextView tvWeizhuan;
    @BindView(R.id.list_content)
    ListView listContent;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    @BindView(R.id.iv_progress_view)
    ImageView ivProgressView;

    /**
     * The last page that loaded successfully; a failed load-more leaves it unchanged, so the next
     * attempt asks for the same page.
     */
    private int currentPage = 1;
    private HttpRequest httpRequest = null;
    /**
     * Replaced by the yfye value of each page reply.
     */
    private double yfjf;//累计返现
    private ZHMXAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljfx);
        ButterKnife.bind(this);

        initData();
        initEvent();

        // autoRefresh fires the OnRefreshListener set in initEvent, so initEvent must run first.
        refresh.autoRefresh();
    }

    private void initData() {
        httpRequest = new HttpRequest();
        adapter = new ZHMXAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is reset and the list emptied before the request, so the list stays
                // empty if it fails.
                currentPage = 1;
                adapter.datas.clear();
                adapter.notifyDataSetChanged();
                loadListData(currentPage);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // currentPage itself changes only in the success callback.
                loadListData(currentPage + 1);
            }
        });

        etCalculateBefore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //最多保留两位小数
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                // Allows at most two decimals. A leading "." (posDot 0) becomes "0.", which
                // re-enters this watcher. For "1.234" the character at posDot+3 is removed,
                // giving "1.23". The delete re-enters this watcher, which then sees only two
                // decimals.
                if (posDot == 0) {
                    editable.insert(0, "0");
                    return;
                }
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }

                // Cleared first, so the preview stays blank for empty input or amounts under 100.
                etCalculateAfter.setText("");
                if (TextUtils.isEmpty(etCalculateBefore.getText().toString())) return;
                // A lone "." has already been turned into "0." above, so the text here parses. For
                // example, 100 gives a preview of "88.0".
                double numBefore = Double.parseDouble(etCalculateBefore.getText().toString());
                // The 100 minimum matches the one doCalculate enforces.
                if (numBefore < 100) return;

                double numAfter = numBefore * 0.88;

                etCalculateAfter.setText("" + numAfter);
            }
        });
    }

    @OnClick(R.id.btn_calculate)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_calculate:
                doCalculate();
                break;
        }
    }

    private void doCalculate() {
        if (TextUtils.isEmpty(etCalculateBefore.getText().toString())) {
            ToastUtils.showShortSafe("请输入数额");
            return;
        }
        double numBefore = Double.parseDouble(etCalculateBefore.getText().toString());
        if (numBefore < 100) {
            ToastUtils.showShortSafe("余额不足");
            return;
        }
        double numAfter = numBefore * 0.88;

        // Both values are truncated, not rounded: 150.75 is sent as 150, and 150.75 * 0.88 =
        // 132.66 is sent as 132.
        httpRequest.jfzye(1, (int) numBefore, (int) numAfter, 2, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // After success the list is reloaded and a true "needrefresh" flag is stored in
                // SPUtils.
                refresh.autoRefresh();
                initData();
                SPUtils.share().put("needrefresh",true);
            }
        });
    }

    private void loadListData(final int page) {
        httpRequest.yfjfList(page, 1, 3, new HttpResultImpl(refresh) {
            @Override
            public void handleSuccess(JSONObject result) {
                // The requested page is recorded only here, on success.
                currentPage = page;
                //累计返现
                yfjf = Double.parseDouble(result.optString("yfye"));
                tvAmount.setText(String.format("%.2f", yfjf));

                //列表信息
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), JLRecord.class));
            }
        });
    }
}
