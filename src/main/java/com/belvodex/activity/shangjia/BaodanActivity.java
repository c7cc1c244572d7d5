/*
 * Takes a phone number and an amount, and shows a fee equal to the amount times a ratio fetched
 * when the screen opens. Both payment paths send phone, amount, `pay_type`, the formatted fee and
 * the ratio record's id through `subformPay`. Balance payment (`pay_type` 3, the default) first
 * requires pay-password verification and then closes on success. Alipay (`pay_type` 1) takes the
 * returned order string to `AliPayThread`. On payment success it reports the total amount and
 * trade number through `sjbdSuccess` before closing.
 */
package com.belvodex.activity.shangjia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

/**
 * 报单页面
 */
public class BaodanActivity extends AppCompatActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_sel_pay_way)
    Button btnSelPayWay;
    @BindView(R.id.tv_bdfeiyong)
    TextView tvBdfeiyong;
    private ZQAlertBottomView zqAlertBottomView = null;

    /**
     * Ratio used for the fee. It is 0 until `loadSubform` succeeds, so any earlier input shows a
     * fee of 0.00.
     */
    private double bl = 0;
    private int pay_type = 3;
    private HttpRequest httpRequest = null;
    /**
     * Null until the ratio request succeeds, and `submit` refuses to pay while it is null.
     */
    private BDBL2Data bdbl2Data = null;
    /**
     * Last fee shown, as a two-decimal string. It is updated only when the amount field is
     * non-empty and is the value sent to the server.
     */
    private String fu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baodan);
        ButterKnife.bind(this);
        loadData();
        initEvent();
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        httpRequest = new HttpRequest();
        loadSubform();
    }

    /**
     * 输入金额
     */
    private void initEvent() {
        etMoney.setFilters(Tools.filterOfInputMoney());
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = editable.toString();
                // 保证小数点后两位
                int posDot = temp.indexOf(".");
                // Cuts one digit past the second decimal. For example, "12.345" gives posDot 2 and
                // length 6; 6−2−1 = 3 > 2, so delete(5, 6) leaves "12.34". Editing the `Editable`
                // fires this watcher again on the shortened text.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        editable.delete(posDot + 3, posDot + 4);
                    }
                }
                // Reads the field again so the fee uses the already trimmed amount.
                if (!TextUtils.isEmpty(etMoney.getText().toString())) {
                    double numBefore = Double.parseDouble(etMoney.getText().toString());
                    double numAfter = numBefore * bl;
                    // For example, amount 12.34 with a ratio of 0.1 gives 1.234, which is
                    // formatted as "1.23" both for display and for `fu`.
                    fu = String.format("%.2f", numAfter);
                    tvBdfeiyong.setText(String.format("%.2f", numAfter));
                }

            }
        });
    }

    @OnClick({R.id.btn_submit, R.id.btn_sel_pay_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Both payment types enter `submit`, which picks the payment path from `pay_type`.
                if (pay_type == 3) {
                    submit();
                } else if (pay_type == 1) {
                    submit();
                }

                break;
            case R.id.btn_sel_pay_way:
                //选择支付方式
                selPayWay();
                break;
        }
    }

    /**
     * 选择支付方式
     */
    private void selPayWay() {
        if (zqAlertBottomView == null) {
            String[] items = new String[]{"支付宝", "余额"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selWay(position);
                }
            });
        }
        zqAlertBottomView.show();
    }

    /**
     * 选择支付方式
     *
     * @param positon
     */
    private void selWay(int positon) {
        // Sheet position 0 selects Alipay (`pay_type` 1) and 1 selects balance (`pay_type` 3);
        // other positions leave the choice unchanged.
        switch (positon) {
            case 0:
                pay_type = 1;
                btnSelPayWay.setText("支付宝");
                break;
            case 1:
                pay_type = 3;
                btnSelPayWay.setText("余额");
                break;
        }
    }

    /**
     * 获取报单比例信息
     */
    private void loadSubform() {
        httpRequest.bdbl(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Only the first element of the `result` array is used, and its `bd_bl` string
                // becomes the ratio.
                bdbl2Data = GsonUtil.parseJsonWithGson(result.optJSONArray("result").optJSONObject(0).toString(), BDBL2Data.class);
                bl = Double.parseDouble(bdbl2Data.getBd_bl());
                // Setting the same text again fires the watcher so the fee is recalculated with
                // the new ratio; `setText` resets the cursor, so it is moved back to the end.
                etMoney.setText(etMoney.getText());
                etMoney.setSelection(etMoney.length());

            }
        });
    }

    /**
     * 提交数据
     */
    private void submit() {
        // Checks phone, then amount, then whether the ratio record has loaded, and shows only the
        // first problem before choosing a payment path.
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showShortSafe("请输入手机号");
        } else if (TextUtils.isEmpty(etMoney.getText())) {
            ToastUtils.showShortSafe("请输入金额");
        } else if (bdbl2Data == null) {
            ToastUtils.showShortSafe("请选择报单比例");
        } else if (pay_type == 1) {
            alipay1();
        } else if (pay_type == 3) {
            // Balance payment starts only from the verification success callback; without it
            // nothing is sent.
            HttpUtils.verifyCondition(this, btnSelPayWay.getRootView(), new OnVerifyPayPwd() {
                @Override
                public void verifyPayPwdSuccess() {
                    payByAppMoney();
                }
            });
        }
    }

    /**
     * 使用余额支付
     */
    private void payByAppMoney() {
        httpRequest.subformPay(etPhone.getText().toString(),
                etMoney.getText().toString(),
                pay_type,
                fu,
                bdbl2Data.getBd_id(),
                new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(BaodanActivity.this).setText(result.optString("msg", "成功！"))
                                .setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                }).show();
                    }
                });
    }

    /**
     * 使用支付宝支付
     */
    private void alipay1() {
        // Same request as the balance path, but with `pay_type` 1. The server's `result` string is
        // the payment info handed to `alipay2`.
        httpRequest.subformPay(etPhone.getText().toString(),
                etMoney.getText().toString(),
                pay_type, fu, bdbl2Data.getBd_id(),
                new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        alipay2(result.optString("result"));
                    }
                });
    }

    private void alipay2(String payInfo) {
        AliPayThread aliPayThread = new AliPayThread(this, payInfo, new AlipayHander(


                new OnAlipayListener() {
                    @Override
                    public void OnSuccess(PayResult payResult) {
                        // Confirms the payment to the server using the total amount and out trade
                        // number from the Alipay response; the screen closes only after that call
                        // succeeds and the user confirms.
                        httpRequest.sjbdSuccess(payResult.getResultData().getAlipay_trade_app_pay_response().getTotal_amount(), payResult.getResultData().getAlipay_trade_app_pay_response().getOut_trade_no(), new HttpResultImpl() {
                            @Override
                            public void handleSuccess(JSONObject result) {
                                new ZQShowView(BaodanActivity.this).setText("支付成功").setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                }).show();
                            }

                        });
                    }
                })
        );
        // The payment runs on its own thread and reports back through `AlipayHander` to the
        // listener above.
        aliPayThread.start();
    }
}
