/*
 * Takes a top-up amount, lets the user pick a payment method from a bottom sheet, and runs an
 * Alipay payment. Submitting asks the server for order info with xfcz and passes that string to
 * AliPayThread. After a successful payment, it reports the amount and trade number with
 * xfczSuccess, then shows a dialog whose OK closes the screen. payType starts at 1, so submitting
 * without opening the picker still pays through Alipay.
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
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class XFCZActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_sel_pay_way)
    Button btnSelPayWay;

    private Button btnPay3;
    private Button btnPay1, btnPay2, btnCancel;
    private ZQAlertBottomView zqAlertBottomView = null;
    /**
     * 1 selects Alipay, and only that value makes submit start a payment.
     */
    private int payType = 1;
    private static final int SDK_PAY_FLAG = 1;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xfcz);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        etMoney.setFilters(Tools.filterOfInputMoney());
        httpRequest = new HttpRequest(this);
    }

    @OnClick({R.id.btn_submit, R.id.btn_sel_pay_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // isEmpty is checked first, so parseDouble never sees an empty string. Any value
                // that parses to zero, such as "0.00", shows the prompt, and break leaves the
                // switch without paying.
                if (TextUtils.isEmpty(etMoney.getText().toString()) || 0.0 == Double.parseDouble(etMoney.getText().toString())) {
                    new ZQShowView(this).setText("清输入充值金额").show();
                    break;
                }
                if (payType == 1)
                    payByAliPay();
                break;
            case R.id.btn_sel_pay_way:
                selPayWay();
                break;
        }
    }

    private void selPayWay() {
        // The sheet is built once with a single entry, so picking that entry reports index 0.
        if (zqAlertBottomView == null) {
            String[] items = {"支付宝"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int itemIndex) {
                    selWay(itemIndex);
                }
            });
        }
        zqAlertBottomView.show();
    }

    /**
     * Maps the sheet's item index to payType and the button label. Any other index leaves both
     * unchanged.
     */
    private void selWay(int index) {
        switch (index) {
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

    /**
     * 调用SDK支付
     */
    private void payByAliPay() {
        if (TextUtils.isEmpty(etMoney.getText())) {
            ToastUtils.showShortSafe("请输入金额");
        } else {
            // The response's "result" field holds the order string that is handed to AliPayThread.
            httpRequest.xfcz(etMoney.getText().toString(), "1", new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    alipay2(result.optString("result"));
                }
            });
        }
    }

    private void alipay2(String orderInfo) {
        // Only OnSuccess is handled here. The PayResult's alipay_trade_app_pay_response supplies
        // total_amount and out_trade_no, which are sent to the server with xfczSuccess.
        AliPayThread aliPayThread = new AliPayThread(this, orderInfo, new AlipayHander(new OnAlipayListener() {
            @Override
            public void OnSuccess(PayResult payResult) {
                httpRequest.xfczSuccess(payResult.getResultData().getAlipay_trade_app_pay_response().getTotal_amount(),
                        payResult.getResultData().getAlipay_trade_app_pay_response().getOut_trade_no(),
                         new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        // The dialog appears only after xfczSuccess reports success, and its OK
                        // listener finishes the activity.
                        new ZQShowView(XFCZActivity.this)
                                .setText("支付成功")
                                .setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
            }
        }));
        aliPayThread.start();
    }

}
