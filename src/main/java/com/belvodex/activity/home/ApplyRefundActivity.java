/*
 * Lets the user withdraw money to a chosen bank card. On creation it fetches the withdrawable
 * limit and shows it in the label and the amount hint. The bank button opens the card list for
 * picking, and the picked card comes back through onActivityResult. Submit checks that an amount
 * and a card are present, runs HttpUtils.verifyCondition, and sends the withdrawal only from its
 * verifyPayPwdSuccess callback. A successful reply stores a "needrefresh" flag in SPUtils and
 * shows a dialog whose OK closes the screen.
 */
package com.belvodex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.me.BankcardsActivity;
import com.belvodex.entity.BankCard;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.http.OnVerifyPayPwd;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.OnRightTextBtnClickListener;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class ApplyRefundActivity extends AppCompatActivity {


    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_most)
    TextView tvMost;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_sel_bank)
    Button btnSelBank;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Set only in onActivityResult. submit stops with a toast while it is still null.
     */
    private BankCard selectedBankCard = null;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        ButterKnife.bind(this);
        // initData must run before loadData, because loadData uses httpRequest straight away.
        initData();
        initEvent();
        loadData();
    }

    private void initData() {
        httpRequest = new HttpRequest();
    }

    private void initEvent() {
        titleView.setOnRightTextBtnClickListener(new OnRightTextBtnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toActivity(ApplyRefundActivity.this, TXInfoActivity.class);
            }
        });
    }


    @OnClick({R.id.btn_submit, R.id.btn_sel_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_sel_bank:
                toSelectBankActivity();
                break;
        }
    }

    private void toSelectBankActivity() {
        Intent intent = new Intent(this, BankcardsActivity.class);
        // Sends the "BeChooser" flag to the card list. The request code 291 is never compared when
        // the reply arrives.
        intent.putExtra("BeChooser", true);
        startActivityForResult(intent, 291);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. Any other result leaves the previously
        // selected card in place.
        if (resultCode == BankcardsActivity.RET_BANK_ITEM) {
            selectedBankCard = (BankCard) data.getSerializableExtra("bankcard");
            // The button shows the bank name, four tabs, then "尾号" followed by getCart_no2.
            btnSelBank.setText(selectedBankCard.getBank_name() + "\t\t\t\t尾号" + selectedBankCard.getCart_no2());
        }
    }

    private void loadData() {
        httpRequest.yetx(1, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // optString gives an empty string when "txed" is absent. In that case both the
                // label and the hint show no number.
                String txed = result.optString("txed");
                tvMost.setText("可提现额度" + txed + "元");
                etMoney.setHint("单次提现最低100, 最高" + txed + "元");
            }
        });
    }

    private void submit() {
        // TextUtils.isEmpty only rejects a null or zero-length amount. A value below the 100
        // minimum in the hint, or above the limit, is not checked here.
        if (TextUtils.isEmpty(etMoney.getText())) {
            ToastUtils.showShortSafe("请填写金额");
            return;
        }

        if (selectedBankCard == null) {
            ToastUtils.showShortSafe("请选择银行卡");
            return;
        }

        HttpUtils.verifyCondition(this, btnSelBank.getRootView(), new OnVerifyPayPwd() {
            @Override
            public void verifyPayPwdSuccess() {

                // The amount is sent exactly as typed, as text, together with the selected card's
                // id.
                httpRequest.yetxSubmit(1, selectedBankCard.getId(),
                        etMoney.getText().toString(), 2, new HttpResultImpl() {

                            @Override
                            public void handleSuccess(JSONObject result) {
                                // The flag is stored before the dialog appears, so it is set even
                                // if the user never taps OK.
                                SPUtils.share().put("needrefresh", true);
                                new ZQShowView(ApplyRefundActivity.this).setText("提现成功").setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                }).show();
                            }
                        });


            }
        });

    }
}
