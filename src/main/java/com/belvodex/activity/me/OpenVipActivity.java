/*
 * Sells VIP membership. It shows the price cached in preferences, lets the user choose Alipay or
 * balance, and checks identity verification before charging. Balance payments must pass the
 * HttpUtils pay-password check before the purchase request is sent. Alipay payments send the
 * request first, hand the returned order info to the Alipay thread, then report the completed
 * payment to the server. Both paths end in paySuccess, which closes the screen and refreshes
 * identity data.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.belvodex.http.HttpUtils;
import com.belvodex.http.OnVerifyPayPwd;
import com.belvodex.utils.mutils.SPUtils;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQAlertView;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class OpenVipActivity extends AppCompatActivity {

    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.tv_vip_money)
    TextView tvVipMoney;
    @BindView(R.id.btn_sel_pay_way)
    Button btnSelPayWay;
    private ZQAlertBottomView zqAlertBottomView = null;
    /**
     * Shared by the payment-method selection and the purchase flow; it starts as balance, and
     * selWay is the only place it changes.
     */
    private int payType = 3;//支付类型 1 支付宝 3 余额

    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        httpRequest = new HttpRequest(this);
        tvVipMoney.setText(SPUtils.share().getString("openvipmane") + "元");
    }

    @OnClick({R.id.btn_sel_pay_way, R.id.btn_buy_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sel_pay_way:
                selPayWay();
                break;
            case R.id.btn_buy_now:
                buyVip();
                break;
        }
    }

    private void buyVip() {
        // Unverified users are offered the profile screen, and no payment starts.
        if (!SPUtils.getIsIdentityVerify()) {
            new ZQAlertView(this).setText("请先进行实名认证").setOkListener(new OnOkListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(OpenVipActivity.this, MeInfoActivity.class);
                    startActivity(intent);
                }
            }).show();
        } else {
            // Only balance payments ask for the pay password; openMember runs from that check's
            // success callback.
            if (payType == 3)
                HttpUtils.verifyCondition(this, btnSelPayWay.getRootView(), new OnVerifyPayPwd() {
                    @Override
                    public void verifyPayPwdSuccess() {
                        openMember();
                    }
                });
            else openMember();

        }
    }

    private void openMember() {
        httpRequest.buyVip(payType, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The same buyVip call serves both methods. For Alipay, the "result" field is the
                // order info passed to the payment thread; for balance, the charge is already
                // complete when this callback runs.
                if (payType == 1) alipay(result.optString("result"));
                if (payType == 3) paySuccess();
            }
        });
    }

    private void paySuccess() {
        new ZQShowView(this).setText("开通成功").setOkListener(new OnOkListener() {
            @Override
            public void onOk() {
                finish();
                HttpUtils.refreshIndentify();
            }
        }).show();
    }

    //选择支付方式
    private void selPayWay() {
        // The bottom sheet is built once and reused; its positions 0 and 1 are mapped to Alipay
        // and balance in selWay.
        if (zqAlertBottomView == null) {
            String[] items = {"支付宝", "余额"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int positon) {
                    selWay(positon);
                }
            });
        }
        zqAlertBottomView.show();
    }

    /**
     * Position 0 selects type 1 (Alipay) and position 1 selects type 3 (balance); any other
     * position leaves the current choice unchanged.
     */
    private void selWay(int positon) {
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

    //支付宝支付
    private void alipay(String payinfo) {
        AliPayThread thread = new AliPayThread(this, payinfo, new AlipayHander(new OnAlipayListener() {
            @Override
            public void OnSuccess(PayResult payResult) {
                // The amount and order number are read from the Alipay result and posted to
                // upVipSuccess; the success dialog appears only after the server accepts them.
                String price = payResult.getResultData().getAlipay_trade_app_pay_response().getTotal_amount();
                String orderNo = payResult.getResultData().getAlipay_trade_app_pay_response().getOut_trade_no();
                httpRequest.upVipSuccess(price, orderNo, new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        paySuccess();
                    }
                });
            }
        }));
        thread.start();
    }


}
