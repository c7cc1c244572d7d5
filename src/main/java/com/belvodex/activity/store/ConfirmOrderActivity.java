/*
 * Shows an order-confirmation screen built from a JSON string in the launching intent: the goods
 * list, available balance and points, the order total, a points ratio and an optional preset
 * address. The user can apply part of the balance and points through edit boxes and confirm
 * buttons. setMoneyData checks each amount and recomputes the payable sum as total minus points
 * divided by the ratio minus balance. The address is picked in ChooseAddressActivity and comes
 * back through onActivityResult. Submitting sends the address, the amounts and goods details from
 * the intent extras to the server, then opens PayActivity with the returned order and closes this
 * screen.
 */
package com.belvodex.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.me.PayActivity;
import com.belvodex.activity.me.address.ChooseAddressActivity;
import com.belvodex.activity.store.adapter.ConfirmOrderAdapter;
import com.belvodex.customeviews.NoScrollListView;
import com.belvodex.customeviews.SwitchView;
import com.belvodex.entity.AddressData;
import com.belvodex.entity.BDBL2Data;
import com.belvodex.entity.OrderData;
import com.belvodex.entity.ShopCarData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is the whole JSON string that initData parses.
     */
    public static final String GOOSD_LIST = "goods_list";

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobie)
    TextView tvMobie;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ibtn_choose)
    ImageButton ibtnChoose;
    @BindView(R.id.list_content)
    NoScrollListView listContent;
    @BindView(R.id.et_yu_e)
    EditText etYuE;
    @BindView(R.id.tv_kyye)
    TextView tvKyye;
    @BindView(R.id.btn_confirm_yu_e)
    Button btnConfirmYuE;
    @BindView(R.id.et_jifen)
    EditText etJifen;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.btn_confirm_jifen)
    Button btnConfirmJifen;
    @BindView(R.id.tv_spje)
    TextView tvSpje;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_syye)
    TextView tvSyye;
    @BindView(R.id.tv_syjf)
    TextView tvSyjf;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    @BindView(R.id.sv_syye)
    SwitchView svSyye;
    @BindView(R.id.sv_syjf)
    SwitchView svSyjf;
    @BindView(R.id.rl_syye)
    RelativeLayout rlSyye;
    @BindView(R.id.rl_syjf)
    RelativeLayout rlSyjf;
    @BindView(R.id.tv_tx_address_sel)
    TextView tvTxAddressSel;
    @BindView(R.id.ly_address)
    LinearLayout lyAddress;

    /**
     * Request code for the address picker; onActivityResult matches it to recognise the returning
     * result.
     */
    private static final int REQ = 257;
    private ConfirmOrderAdapter adapter = null;
    /**
     * Starts as an empty address so submit can read its id before the user has chosen one.
     */
    private AddressData currentAddress = new AddressData();
    private JSONObject currentBM = null;
    private float kyjf = 0;//可用积分
    private float kyye = 0;//可用余额
    private float money = 0;//总金额
    /**
     * Points-to-money ratio taken from the bd_bl field; points divided by it give a money amount,
     * e.g. with 100, 500 points are worth 5.
     */
    private float bl = 0;

    private BDBL2Data bdbl2Data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Binding must happen before initViews and the others, since they use the bound fields and
        // the @OnClick handler.
        ButterKnife.bind(this);
        initViews();
        initData();
        initEvent();
    }

    private void initViews() {
        titleView.setTitleText("确认订单");
    }


    private void initData() {
        adapter = new ConfirmOrderAdapter();
        listContent.setAdapter(adapter);
        try {
            currentBM = new JSONObject(getIntent().getStringExtra(GOOSD_LIST));
            adapter.addAll(GsonUtil.parseJsonArrayWithGson(currentBM.optString("result"), ShopCarData.class));
            // kyye, kyjf and money must be numeric strings; only JSONException is caught below, so
            // a parse failure here is not handled by this block.
            kyye = Float.parseFloat(currentBM.optString("kyye"));
            kyjf = Float.parseFloat(currentBM.optString("kyjf"));
            money = Float.parseFloat(currentBM.optString("money"));
            // The "bl" array's first element is itself a JSON string, parsed into BDBL2Data; its
            // bd_bl supplies the ratio.
            bdbl2Data = GsonUtil.parseJsonWithGson(currentBM.optJSONArray("bl").optString(0), BDBL2Data.class);
            bl = Float.parseFloat(bdbl2Data.getBd_bl());

            // Payable starts at the full total, before any balance or points are applied.
            sfk = money;
            tvKyye.setText("您的可用余额" + kyye + "元");
            tvJifen.setText("您的可用积分" + kyjf + "元");
            tvAmount.setText("实付款：￥" + money);
            tvSpje.setText("￥" + money);
            JSONObject addressBM = currentBM.optJSONObject("address");
            // A preset address is shown only when the object exists and has a non-null address_id;
            // otherwise currentAddress stays empty and submit will ask for an address.
            if (addressBM != null && !addressBM.isNull("address_id")) {
                currentAddress = new AddressData(addressBM);
                setAddress(currentAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initEvent() {
        // The two switches are handled by onClick in this class rather than by the @OnClick
        // method.
        svSyye.setOnClickListener(this);
        svSyjf.setOnClickListener(this);

        etJifen.setFilters(Tools.filterOfInputMoney());
        etYuE.setFilters(Tools.filterOfInputMoney());
    }

    /**
     * These hold the applied balance, the applied points and the payable sum. They persist between
     * calls, so confirming one deduction keeps the other in the total.
     */
    float syye = 0;
    float syjf = 0;
    float sfk = 0;

    //当使用数据填写完后 点击按钮
    private void setMoneyData(int viewid) {
        if (viewid == R.id.btn_confirm_yu_e) {
            //使用用户余额的判断
            if (TextUtils.isEmpty(etYuE.getText())) {
                //什么都不做
            } else {
                //计算使用余额
                float etyue = money - Float.parseFloat(etYuE.getText().toString());

                // The amount is accepted only if it does not exceed the total and the available
                // balance. E.g. with a total of 100 and kyye of 30, entering 40 gives 60 here but
                // fails the second test, so a toast shows and the total is not recomputed.
                if (etyue >= 0 && Float.parseFloat(etYuE.getText().toString()) <= kyye) {
                    //设置可使用余额
                    syye = Float.parseFloat(etYuE.getText().toString());
                    tvSyye.setText("-￥" + syye);
                } else {
                    ToastUtils.showShortSafe("使用余额失败");
                    return;
                }

            }
        }

        if (viewid == R.id.btn_confirm_jifen) {
            //使用用户积分的判断
            if (TextUtils.isEmpty(etJifen.getText())) {
                //什么都不做
            } else {
                //计算使用积分
                float etjf = money - Float.parseFloat(etJifen.getText().toString()) / bl;
                // Points are compared with the total after conversion. E.g. with bl 100, a total
                // of 100 and 500 points entered (within kyjf), etjf is 95, syjf becomes 500 and
                // the label shows 5.0.
                if (etjf >= 0 && Float.parseFloat(etJifen.getText().toString()) <= kyjf) {
                    //设置可使用积分
                    syjf = Float.parseFloat(etJifen.getText().toString());
                    tvSyjf.setText("-￥" + syjf / bl);
                } else {
                    ToastUtils.showShortSafe("使用积分失败");
                    return;
                }

            }
        }

        // Also reached for an empty input and for the switch ids, where neither branch runs, so
        // the payable sum is rebuilt from the current syye and syjf.
        tvSpje.setText("￥" + money);
        //设置实付款
        sfk = money - syjf / bl - syye;
        // E.g. a total of 100, syye 20, syjf 500 and bl 100 give 100 - 5 - 20 = 75.
        tvAmount.setText("实付款：￥" + sfk);
    }

    private void setAddress(AddressData address) {
        // An address with an empty id only shows the "select address" hint; the shown fields and
        // currentAddress stay unchanged.
        if (address.getAddress_id().length() == 0) {
            tvTxAddressSel.setVisibility(View.VISIBLE);
        } else {
            tvTxAddressSel.setVisibility(View.INVISIBLE);
            if (address != null) {
                currentAddress = address;
                tvName.setText(address.getConsignee());
                tvMobie.setText(address.getMobile());
                tvAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
                // The default tag is visible only when is_default is exactly "1".
                if (!address.getIs_default().equals("1")) {
                    tvDefault.setVisibility(View.INVISIBLE);
                } else {
                    tvDefault.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * The choose button and the whole address row both open the picker; the confirm buttons route
     * their own id into setMoneyData.
     */
    @OnClick({R.id.btn_confirm_jifen, R.id.ibtn_choose, R.id.btn_confirm_yu_e, R.id.btn_submit, R.id.ly_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_jifen:
                setMoneyData(view.getId());
                break;
            case R.id.ibtn_choose:
            case R.id.ly_address:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                startActivityForResult(intent, REQ);
                break;
            case R.id.btn_confirm_yu_e:
                setMoneyData(view.getId());
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // An order is sent only once an address with a non-empty id is set; otherwise a toast asks
        // for one.
        if (currentAddress.getAddress_id().length() > 0) {
            // Goods details come from separate intent extras, not from the JSON parsed in
            // initData.
            String num = getIntent().getStringExtra("num");
            String price = getIntent().getStringExtra("price");
            String goods_id = getIntent().getStringExtra("goods_id");
            String spec_key = getIntent().getStringExtra("spec_key");
            String spec_key_name = getIntent().getStringExtra("spec_key_name");
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.confirmOrder("", currentAddress.getAddress_id(), syye,
                    money, sfk, num, price, goods_id, spec_key, spec_key_name,
                    new HttpResultImpl() {
                        @Override
                        public void handleSuccess(JSONObject result) {
                            // The server's "order" field is parsed and handed to the payment
                            // screen; finish removes this screen so Back does not return to an
                            // already submitted order.
                            OrderData orderData = GsonUtil.parseJsonWithGson(result.optString("order"), OrderData.class);
                            Intent intent = new Intent(ConfirmOrderActivity.this, PayActivity.class);
                            intent.putExtra("order_data", orderData);
                            startActivity(intent);
                            finish();
                        }
                    });

        } else {
            ToastUtils.showLongSafe("请选择收货地址~");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_syye:
                // Opening a switch only reveals its input row. Closing it hides the row, zeroes
                // that deduction and recomputes the payable sum through setMoneyData, whose input
                // branches do not match the switch id.
                if (svSyye.isOpened()) {
                    rlSyye.setVisibility(View.VISIBLE);
                } else {
                    rlSyye.setVisibility(View.GONE);
                    syye = 0;
                    setMoneyData(v.getId());
                }
                break;
            case R.id.sv_syjf:
                if (svSyjf.isOpened()) {
                    rlSyjf.setVisibility(View.VISIBLE);
                } else {
                    rlSyjf.setVisibility(View.GONE);
                    syjf = 0;
                    setMoneyData(v.getId());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the picker's own result code, and then expects the chosen address under
        // "choosed_address".
        if (requestCode == REQ && resultCode == ChooseAddressActivity.RET_CODE) {
            AddressData addressData = (AddressData) data.getSerializableExtra("choosed_address");
            setAddress(addressData);
        }
    }
}
