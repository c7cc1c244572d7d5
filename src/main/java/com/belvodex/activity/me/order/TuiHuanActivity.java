/*
 * Files a return or exchange request for a paid order. initData reads the OrderData extra and
 * shows its number, the amount paid and its goods list. Submitting requires a non-blank reason,
 * then sends the order id and the reason through tuiHuoSubmit. On success, a dialog closes the
 * screen and sets OrderFragment.needRefrensh, so the order list reloads when it resumes.
 */
package com.belvodex.activity.me.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.OrderGoodsListAdapter;
import com.belvodex.entity.OrderData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class TuiHuanActivity extends AppCompatActivity {

    @BindView(R.id.titleView) ZQTitleView titleView;
    @BindView(R.id.tv_sn) TextView tvSn;
    @BindView(R.id.tv_sfk) TextView tvSfk;
    @BindView(R.id.list_content) ListView listContent;
    @BindView(R.id.rbtn_hh) RadioButton rbtnHh;
    @BindView(R.id.rbtn_th) RadioButton rbtnTh;
    @BindView(R.id.et_reason) EditText etReason;

    private OrderData orderData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_huan);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Checks the rbtnHh option from the start, so one choice is always selected.
        rbtnHh.performClick();

        // The caller must put the order under the key "OrderData"; the following lines read it
        // without a null check.
        orderData = (OrderData) getIntent().getSerializableExtra("OrderData");

        tvSn.setText("订单编号：" + orderData.getOrder_sn());
        tvSfk.setText("已支付：￥" + orderData.getOrder_amount());
        listContent.setAdapter(new OrderGoodsListAdapter(orderData.getGoods()));
    }

    @OnClick({R.id.rbtn_hh, R.id.rbtn_th, R.id.btn_submit}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbtn_hh:
                break;
            case R.id.rbtn_th:
                break;
            case R.id.btn_submit:
                tuihuo();
                break;
        }
    }

    /** 退货提交 */
    private void tuihuo(){
        // Whitespace-only input such as "  " trims to empty and is rejected; a non-blank reason is
        // sent untrimmed.
        if (etReason.getText().toString() == null || etReason.getText().toString().trim().isEmpty()){
            ToastUtils.showShortSafe("请输入原因");
            return;
        }

        HttpRequest httpRequest = new HttpRequest(this);
        // The third argument is always an empty string here.
        httpRequest.tuiHuoSubmit(orderData.getOrder_id(), etReason.getText().toString(), "",
                new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(TuiHuanActivity.this).setText("提交成功")
                                .setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                        // This still takes effect: finish only schedules
                                        // destruction, and the order list resumes later.
                                        OrderFragment.needRefrensh = true;
                                    }
                                })
                                .show();
                    }
                });
    }
}
