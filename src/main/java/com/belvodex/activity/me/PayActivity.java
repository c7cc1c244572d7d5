/*
 * Shows the amount due on an OrderData passed in the starting intent and lets the user pay it with
 * Alipay or from the app balance. The radio group keeps payCode in step with the selected button,
 * and the submit click reads payCode to choose a path. The server is asked for the order through
 * businessPay with the order id and payCode. For Alipay, the returned string runs on AliPayThread,
 * and a client success is reported back through storePaySuccess. On a confirmed success, either
 * path shows a dialog whose OK opens the order list and closes this screen.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.me.order.OrderActivity;
import com.belvodex.alipay.AliPayThread;
import com.belvodex.alipay.AlipayHander;
import com.belvodex.alipay.OnAlipayListener;
import com.belvodex.alipay.PayResult;
import com.belvodex.entity.OrderData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.http.OnVerifyPayPwd;
import com.belvodex.utils.IntentUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class PayActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{

    /**
     * Intent extra key under which callers must put a serializable OrderData; initData reads it
     * back with getSerializableExtra.
     */
    public static final String ORDER_DATA = "order_data";
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_non_payment)
    TextView tvNonPayment;
    @BindView(R.id.btn_pay_way_1)
    RadioButton btnPayWay1;
    @BindView(R.id.btn_pay_way_2)
    RadioButton btnPayWay2;
    @BindView(R.id.btn_pay_way_3)
    RadioButton btnPayWay3;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Payment method from the radio group: 1, 2 or 3 for btn_pay_way_1 to btn_pay_way_3. It starts
     * at 1, so a submit before any selection change takes the Alipay path.
     */
    private int payCode = 1;
    /**
     * Replaced in initData by the object from the intent, so the default instance only exists
     * until then.
     */
    private OrderData orderData = new OrderData();
    /**
     * Created in initData and shared by alipay and its nested callbacks.
     */
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_pay);
        // Must run before initData, which writes to tvNonPayment, titleView and radioGroup; these
        // stay null until bound.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        httpRequest = new HttpRequest(this);
        // An absent extra gives null here, and the next line would then throw on getOrder_amount.
        orderData = (OrderData) getIntent().getSerializableExtra(ORDER_DATA);
        // The empty-string prefix turns the amount into text, so setText gets a string and not a
        // resource id.
        tvNonPayment.setText("" + orderData.getOrder_amount());
        titleView.setTitleText("支付");
        radioGroup.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Code 1 goes straight to Alipay. Code 3 first runs HttpUtils.verifyCondition against
            // the root view and pays from balance only inside its success callback.
            case R.id.btn_submit:
                if (payCode == 1) {
                    alipay();
                } else if (payCode == 3) {
                    HttpUtils.verifyCondition(PayActivity.this, btnSubmit.getRootView(), new OnVerifyPayPwd() {
                        @Override
                        public void verifyPayPwdSuccess() {
                            payByAppMoney();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Maps each radio id to the payCode that is later sent to businessPay; an id outside these
        // three leaves payCode unchanged.
        switch (checkedId){
            case R.id.btn_pay_way_1:
                payCode = 1;
                break;
            case R.id.btn_pay_way_2:
                payCode = 2;
                break;
            case R.id.btn_pay_way_3:
                payCode = 3;
                break;
        }
    }

    private void payByAppMoney() {
        // Local request object built with this Activity, like the field, which it shadows inside
        // this method.
        HttpRequest httpRequest = new HttpRequest(this);
        // Reached only through the verification callback, so payCode is 3 here; the server's
        // answer decides which dialog is shown.
        httpRequest.businessPay(orderData.getOrder_id(), payCode, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                new ZQShowView(PayActivity.this)
                        .setText("支付成功！")
                        .setOkListener(new OnOkListener() {
                            @Override
                            public void onOk() {
                                // The order list is opened before finish, so the user lands on
                                // their orders instead of returning to the payment screen.
                                IntentUtils.toActivity(PayActivity.this, OrderActivity.class);
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            public void handleFail(JSONObject result) {
                new ZQShowView(PayActivity.this)
                        .setText("支付失败！")
                        .show();
            }
        });
    }

    private void alipay() {
        // Same server call with payCode 1; the "result" field of the reply carries the order
        // string given to AliPayThread.
        httpRequest.businessPay(orderData.getOrder_id(), payCode, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The thread gets this Activity, the server's order string and a handler wrapping
                // the listener, whose OnSuccess receives the PayResult.
                new AliPayThread(PayActivity.this, result.optString("result"), new AlipayHander(new OnAlipayListener() {
                    @Override
                    public void OnSuccess(PayResult payResult) {
                        // Sends the total amount and out-trade number from the Alipay response
                        // back to the server. The success dialog appears only after this second
                        // request succeeds.
                        httpRequest.storePaySuccess(payResult.getResultData().getAlipay_trade_app_pay_response().getTotal_amount(),
                                payResult.getResultData().getAlipay_trade_app_pay_response().getOut_trade_no(),
                                new HttpResultImpl() {
                                    @Override
                                    public void handleSuccess(JSONObject result) {
                                        new ZQShowView(PayActivity.this)
                                                .setText("支付成功！")
                                                .setOkListener(new OnOkListener() {
                                                    @Override
                                                    public void onOk() {
                                                        IntentUtils.toActivity(PayActivity.this, OrderActivity.class);
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    }
                                });
                    }
                })).start();
            }
        });
    }
}
