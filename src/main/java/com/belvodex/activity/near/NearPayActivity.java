/*
 * Runs a payment to one merchant: the user enters an amount, picks a payment method and a ratio,
 * and submits. On creation it reads the merchant id from the launching intent and requests the
 * list of ratios, taking the first as the default. The ratio list screen can replace that choice
 * through onActivityResult, and every edit of the amount or change of ratio redraws their product.
 * Submitting with payCode 3 first passes verifyCondition and then sends wymd; with payCode 1 it
 * sends wymd, hands the reply to AliPayThread and reports the Alipay result back through
 * wymdSuccess. Both success paths end in a dialog that opens PaySuccessActivity with the merchant
 * id.
 */
package com.belvodex.activity.near;

import android.content.Intent;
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
import com.belvodex.entity.BDBLData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.http.OnVerifyPayPwd;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付
 */

public class NearPayActivity extends AppCompatActivity {
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.btn_sel_pay_way)
    Button btnSelPayWay;
    @BindView(R.id.btn_sel_bdbl)
    Button btnSelBdbl;
    @BindView(R.id.tv_bd_fu)
    TextView tvBdFu;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.pay_num)
    EditText payNumEt;

    //支付方式    1 支付宝， 3 余额支付
    private int payCode = 3;
    /**
     * Holds the ratio in use: the first one returned by loadBDBL, or the one picked in the ratio
     * list. It stays null until that request succeeds, and calculateFU and toPay both stop early
     * while it is null.
     */
    private BDBL2Data bdbl = null;
    // The ratios of loadBDBL, in the order the ratio list shows them
    private JSONArray bdbls = null;
    //商家id
    public static final String BUSINESS_ID = "businessId";

    /**
     * Built on the first showSelPayWay and reused afterwards, so its items and listener are set
     * only once.
     */
    private ZQAlertBottomView zqAlertBottomView = null;
    /**
     * Created with this activity in init, and used by loadBDBL, payByAliPay and the Alipay success
     * callback.
     */
    private HttpRequest httpRequest = null;
    /**
     * Taken from the BUSINESS_ID extra, or null if that extra is absent; it is sent with every
     * wymd call and passed on to PaySuccessActivity.
     */
    private String businessId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // init must run before loadBDBL, because loadBDBL calls httpRequest, which init creates.
        init();
        loadBDBL();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on both extras alone, since requestCode and resultCode are not checked. The
        // list's position "id" picks the same ratio among those of loadBDBL.
        if (data != null && data.hasExtra("BDBLData") && data.hasExtra("id") && bdbls != null) {
            BDBLData bdblData = (BDBLData) data.getSerializableExtra("BDBLData");
            // For example, a BDBLData with bdbl 20 and flbl 5 sets the button text to "20%
            // （可得返利积分5%）".
            btnSelBdbl.setText(bdblData.getBdbl() + "% （可得返利积分" + bdblData.getFlbl() + "%）");
            bdbl = GsonUtil.parseJsonWithGson(bdbls.optJSONObject(data.getIntExtra("id", 0)).toString(), BDBL2Data.class);
            // Redraws the computed value so that it follows the newly chosen ratio without waiting
            // for another edit of the amount.
            calculateFU();
        }
    }

    private void init() {
        httpRequest = new HttpRequest(this);
        businessId = getIntent().getStringExtra(BUSINESS_ID);
        payNumEt.setFilters(Tools.filterOfInputMoney());
        payNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the shown value tracks the amount as it is typed;
                // calculateFU itself handles an emptied field.
                calculateFU();
            }
        });
    }

    @OnClick({R.id.btn_submit, R.id.btn_sel_pay_way, R.id.btn_sel_bdbl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                toPay();
                break;
            case R.id.btn_sel_pay_way:
                showSelPayWay();
                break;
            case R.id.btn_sel_bdbl:
                Intent intent = new Intent(this, BDBLListActivity.class);
                // The picked ratio comes back through onActivityResult as the "BDBLData" and "id"
                // extras.
                startActivityForResult(intent, 0x10);
                break;
        }
    }

    private void showSelPayWay() {
        if (zqAlertBottomView == null) {
            final String[] items = new String[]{"支付宝", "余额"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 0 ("支付宝") sets payCode 1 and position 1 ("余额") sets payCode 3; the
                    // button then shows the chosen label.
                    if (position == 0) {
                        payCode = 1;
                    } else if (position == 1) {
                        payCode = 3;
                    }
                    btnSelPayWay.setText(items[position]);
                }
            });
        }
        zqAlertBottomView.show();
    }

    private void calculateFU() {
        // If the field is emptied, the computed value is cleared too.
        if (TextUtils.isEmpty(payNumEt.getText()) || bdbl == null) {
            tvBdFu.setText("");
            return;
        }
        //金额 * 报单比例
        double numBefore = Double.parseDouble(payNumEt.getText().toString());
        // The ratio arrives as a string and is parsed here; for example, an amount of 100 with
        // bd_bl "0.2" gives 20.0, which is shown as "20.00".
        double numAfter = numBefore * Double.parseDouble(bdbl.getBd_bl());
        tvBdFu.setText(String.format("%.2f", numAfter));
    }

    private void toPay() {
        // The short-circuit || keeps parseDouble from seeing an empty string; an amount such as
        // "0.00" parses to 0 and is rejected as well.
        if (TextUtils.isEmpty(payNumEt.getText().toString())
                || 0d == Double.parseDouble(payNumEt.getText().toString())) {
            ToastUtils.showShort("请输入买单金额");
            return;
        }
        if (bdbl == null) {
            ToastUtils.showShortSafe("请选择报单比例");
            return;
        }
        // Balance payment is sent only from the verifyPayPwdSuccess callback, after the pay
        // password check passes.
        if (payCode == 3) {
            HttpUtils.verifyCondition(NearPayActivity.this,
                    btnSubmit.getRootView(), new OnVerifyPayPwd() {
                        @Override
                        public void verifyPayPwdSuccess() {
                            payByAppMoney();
                        }
                    });
        } else if (payCode == 1) {
            payByAliPay();
        }
    }

    private void paySuccess() {
        // Pressing OK opens PaySuccessActivity with the merchant id and finishes this screen, so
        // going back does not return to the payment form.
        ZQShowView zqShow = new ZQShowView(NearPayActivity.this);
        zqShow.setText("付款成功").setOkListener(new OnOkListener() {
            @Override
            public void onOk() {
                //前往支付成功界面
                Intent intent = new Intent(NearPayActivity.this, PaySuccessActivity.class);
                intent.putExtra(PaySuccessActivity.SHOP_ID, businessId);
                startActivity(intent);
                finish();
            }
        }).show();
    }

    private void payByAppMoney() {
        // Builds its own HttpRequest with the no-argument constructor instead of reusing the field
        // created in init.
        HttpRequest httpRequest = new HttpRequest();
        // Sends the merchant id, the amount text as typed, payCode as the string "3" and the
        // chosen ratio's id.
        httpRequest.wymd(businessId, payNumEt.getText().toString(), String.valueOf(payCode),
                bdbl.getBd_id(), new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        paySuccess();
                    }
                });
    }

    private void payByAliPay() {
        // Makes the same wymd request with payCode "1"; the "result" string of the reply is handed
        // to AliPayThread.
        httpRequest.wymd(businessId, payNumEt.getText().toString(), String.valueOf(payCode),
                bdbl.getBd_id(), new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        // AlipayHander delivers OnSuccess with a PayResult, whose total_amount and
                        // out_trade_no are reported back to the server through wymdSuccess; only
                        // that second reply leads on to paySuccess.
                        new AliPayThread(NearPayActivity.this, result.optString("result"),
                                new AlipayHander(new OnAlipayListener() {
                                    @Override
                                    public void OnSuccess(PayResult payResult) {
                                        //成功，调服务端接口
                                        httpRequest.wymdSuccess(
                                                payResult.getResultData().getAlipay_trade_app_pay_response().getTotal_amount(),
                                                payResult.getResultData().getAlipay_trade_app_pay_response().getOut_trade_no(),
                                                new HttpResultImpl() {
                                                    @Override
                                                    public void handleSuccess(JSONObject result) {
                                                        paySuccess();
                                                    }
                                                });
                                    }
                                })).start();
                    }
                });
    }


    private void loadBDBL() {
        //获取报单比例
        httpRequest.bdbl(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                //报单比例
                bdbls = result.optJSONArray("result");
                bdbl = GsonUtil.parseJsonWithGson(bdbls.optJSONObject(0).toString(), BDBL2Data.class);
            }
        });
    }

}
