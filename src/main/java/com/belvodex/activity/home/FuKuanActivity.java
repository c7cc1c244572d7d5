/*
 * Pays a shop an amount, either through Alipay or from the account balance. The "info" intent
 * extra is a JSON string with money and shop_id: "0" leaves the amount editable, and any other
 * value fixes it. A bdbl record is fetched in the background at start, and toPay refuses until it
 * has arrived. The balance path runs HttpUtils.verifyCondition first and then sends the order. The
 * Alipay path sends the order, hands the returned string to AliPayThread, and after Alipay
 * succeeds reports the amount and trade number back through wymdSuccess before a dialog closes the
 * screen.
 */
package com.belvodex.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.alipay.AliPayThread;
import com.belvodex.alipay.AlipayHander;
import com.belvodex.alipay.OnAlipayListener;
import com.belvodex.alipay.PayResult;
import com.belvodex.entity.BDBL2Data;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.http.OnVerifyPayPwd;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONException;
import org.json.JSONObject;

public class FuKuanActivity extends AppCompatActivity {


    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_sel_pay_way)
    Button btnSelPayWay;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Taken from the "info" extra. The value "0" means the user types the amount.
     */
    private String money;
    private String shop_id;
    /**
     * Built on the first selPayWay call and reused for later ones.
     */
    private ZQAlertBottomView zqAlertBottomView = null;
    /**
     * 1 means Alipay and 3 means balance, as set by selWay. Its string form is sent as the pay
     * type, and Alipay is used if the user never chooses.
     */
    private int payType = 1;
    /**
     * Stays null until loadBdbl's reply arrives. Both payment paths read getBd_id from it.
     */
    private BDBL2Data bdbl = null;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_kuan);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        httpRequest = new HttpRequest(this);
        // This request is asynchronous. Submitting before it returns is refused by toPay.
        loadBdbl();

        String result = getIntent().getStringExtra("info");
        try {
            // A missing key makes getString throw JSONException. This is only printed, so money
            // and shop_id may stay null.
            JSONObject bm = new JSONObject(result);
            money = bm.getString("money");
            shop_id = bm.getString("shop_id");
            // For example, money "0" keeps the field editable, while "25" locks the field with 25
            // filled in.
            if (money.equals("0")) {
                etMoney.setEnabled(true);
            } else {
                etMoney.setEnabled(false);
                etMoney.setText(money);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.btn_submit, R.id.btn_sel_pay_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Only emptiness is checked here. The bdbl check happens inside toPay.
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    ToastUtils.showShortSafe("请输入金额！");
                    return;
                }
                toPay();
                break;
            case R.id.btn_sel_pay_way:
                selPayWay();
                break;
        }
    }

    private void selPayWay() {
        if (zqAlertBottomView == null) {
            String[] items = new String[]{"支付宝", "余额"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The positions follow the items array: 0 is Alipay and 1 is balance.
                    selWay(position);
                }
            });
        }
        zqAlertBottomView.show();
    }

    private void selWay(int positon) {
        // Any other position leaves payType and the button text unchanged.
        switch (positon) {
            case 0:
                payType = 1;
                btnSelPayWay.setText("支付宝");
                break;
            case 1:
                payType = 3;
                btnSelPayWay.setText("余额");
                break;
        }
    }

    private void toPay() {
        if (bdbl == null) {
            ToastUtils.showShortSafe("请选择报单比例");
            return;
        }
        // Only a balance payment goes through HttpUtils.verifyCondition. Alipay is sent directly,
        // because Alipay runs its own payment step.
        if (payType == 3) {
            HttpUtils.verifyCondition(this, btnSubmit.getRootView(), new OnVerifyPayPwd() {
                @Override
                public void verifyPayPwdSuccess() {
                    payByAppMoney();
                }
            });
        } else if (payType == 1) {
            payByAliPay();
        }
    }

    private void loadBdbl() {

        httpRequest.bdbl(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Keeps only the first element of the "result" array. If the array is missing,
                // optJSONArray returns null and this call throws.
                bdbl = GsonUtil.parseJsonWithGson(result.optJSONArray("result").
                        optJSONObject(0).toString(), BDBL2Data.class);
            }
        });
    }

    private void payByAppMoney() {
        // Sends the shop id, the amount as typed, payType as a string and the bdbl id. Success
        // here means the balance payment is finished.
        httpRequest.smmd(shop_id, etMoney.getText().toString(),
                String.valueOf(payType), bdbl.getBd_id(), new HttpResultImpl() {

                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(FuKuanActivity.this).setText("付款成功")
                                .setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                }).show();
                    }
                });
    }

    private void payByAliPay() {

        // This is the same smmd request as the balance path, but its "result" string is the order
        // passed to Alipay.
        httpRequest.smmd(shop_id, etMoney.getText().toString(),
                String.valueOf(payType), bdbl.getBd_id(), new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        // The thread is started at once, and the Alipay outcome comes back through
                        // the OnAlipayListener wrapped in AlipayHander.
                        new AliPayThread(FuKuanActivity.this, result.optString("result"),
                                new AlipayHander(new OnAlipayListener() {
                                    @Override
                                    public void OnSuccess(PayResult payResult) {
                                        // Reports Alipay's total_amount and out_trade_no to the
                                        // server. The success dialog appears only after the server
                                        // replies.
                                        httpRequest.wymdSuccess(payResult.getResultData().getAlipay_trade_app_pay_response().getTotal_amount(),
                                                payResult.getResultData().getAlipay_trade_app_pay_response().getOut_trade_no(),
                                                new HttpResultImpl() {
                                                    @Override
                                                    public void handleSuccess(JSONObject result) {
                                                        new ZQShowView(FuKuanActivity.this).setText("支付成功")
                                                                .setOkListener(new OnOkListener() {
                                                                    @Override
                                                                    public void onOk() {
                                                                        finish();
                                                                    }
                                                                }).show();
                                                    }
                                                });
                                    }
                                })).start();
                    }
                });
    }
}
