/*
 * Order confirmation screen for goods passed in as a JSON string under GOOSD_LIST. initData fills
 * the goods list, the usable balance, the total and an optional address from that string. The user
 * may pick an address through ChooseAddressActivity and apply part of the balance. syye holds the
 * applied balance and sfk the amount to pay, and setMoneyData keeps sfk equal to money minus syye.
 * Submitting sends the address id and these amounts, then hands the returned order to
 * PayShopCartActivity.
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
import com.belvodex.activity.me.PayShopCartActivity;
import com.belvodex.activity.me.address.ChooseAddressActivity;
import com.belvodex.activity.store.adapter.ConfirmOrderAdapter;
import com.belvodex.customeviews.NoScrollListView;
import com.belvodex.customeviews.SwitchView;
import com.belvodex.entity.AddressData;
import com.belvodex.entity.BDBL2Data;
import com.belvodex.entity.ShopCarData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrder2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the address chooser, checked again in onActivityResult.
     */
    private static final int REQ = 0x101;
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.ibtn_choose)
    ImageButton ibtnChoose;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobie)
    TextView tvMobie;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ly_address)
    LinearLayout lyAddress;
    @BindView(R.id.list_content)
    NoScrollListView listContent;
    @BindView(R.id.sv_syye)
    SwitchView svSyye;
    @BindView(R.id.tv_syye)
    TextView tvSyye;
    @BindView(R.id.et_yu_e)
    EditText etYuE;
    @BindView(R.id.btn_confirm_yu_e)
    Button btnConfirmYuE;
    @BindView(R.id.rl_syye)
    RelativeLayout rlSyye;
    @BindView(R.id.tv_tx_address_sel)
    TextView tvTxAddressSel;
    @BindView(R.id.sv_syjf)
    SwitchView svSyjf;
    @BindView(R.id.rl_syjf)
    RelativeLayout rlSyjf;
    @BindView(R.id.tv_syjf)
    TextView tvSyjf;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.et_jifen)
    EditText etJifen;
    @BindView(R.id.btn_confirm_jifen)
    Button btnConfirmJifen;
    @BindView(R.id.tv_kyye)
    TextView tvKyye;
    @BindView(R.id.tv_yunfei)
    TextView tvYunfei;
    @BindView(R.id.tv_spje)
    TextView tvSpje;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    private ConfirmOrderAdapter adapter = null;
    /**
     * Starts as a default instance, so submit has an object to check even when no address was
     * passed in or chosen.
     */
    private AddressData currentAddress = new AddressData();
    private JSONObject currentBM = null;
    /**
     * kyye is the usable balance and money is the goods total. Both are read once from the payload
     * and never assigned again.
     */
    private float kyye = 0;
    private float money = 0;
    private BDBL2Data bdbl2Data = null;
    public static final String GOOSD_LIST = "goods_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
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
            // The expected keys are result (an array of ShopCarData), kyye, money and address. A
            // JSONException skips the rest of this block and leaves the later fields at their
            // defaults.
            currentBM = new JSONObject(getIntent().getStringExtra(GOOSD_LIST));
            adapter.addAll(GsonUtil.parseJsonArrayWithGson(currentBM.optString("result"), ShopCarData.class));
            kyye = Float.parseFloat(currentBM.optString("kyye"));
            money = Float.parseFloat(currentBM.optString("money"));
            // sfk starts equal to the full total, so a submit without any applied balance pays
            // everything.
            sfk = money;
            tvKyye.setText("您的可用余额" + kyye + "元");
            tvAmount.setText("实付款：￥" + money);
            tvSpje.setText("￥" + money);

            JSONObject addressBM = currentBM.optJSONObject("address");
            // The address is used only when the object exists and its address_id is not null.
            // Otherwise setAddress is not called and currentAddress keeps its default.
            if (addressBM != null && !addressBM.isNull("address_id")) {
                currentAddress = new AddressData(addressBM);
                setAddress(currentAddress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        svSyye.setOnClickListener(this);
        svSyjf.setOnClickListener(this);
        etJifen.setFilters(Tools.filterOfInputMoney());
        etYuE.setFilters(Tools.filterOfInputMoney());
    }


    /**
     * Along with money, these are the amounts sent on submit. They change in setMoneyData and when
     * the balance switch is turned off.
     */
    float syye = 0;//使用余额
    float sfk = 0;//实付款

    private void setMoneyData(int vid) {
        // Only the balance confirm button with non-empty text updates syye. Any other id, such as
        // the points confirm button or the balance switch, just recomputes the total from the
        // current syye. Example: with money 120 and kyye 50, an entry of 30 gives syye 30 and sfk
        // 90. An entry of 60 exceeds kyye, so it shows a toast and returns with syye and sfk
        // unchanged.
        if (vid == R.id.btn_confirm_yu_e && !TextUtils.isEmpty(etYuE.getText())) {
            if ((money - Float.parseFloat(etYuE.getText().toString()) < 0)
                    || Float.parseFloat(etYuE.getText().toString()) > kyye) {
                ToastUtils.showShortSafe("使用余额失败");
                return;
            }
            syye = Float.parseFloat(etYuE.getText().toString());
            tvSyye.setText("-￥" + syye);
        }
            tvSpje.setText("￥" + money);
            sfk = money - syye;
            tvAmount.setText("实付款：￥" + sfk);
    }

    private void setAddress(AddressData addressData) {
        // An empty id shows the select-address hint and leaves the displayed details as they were.
        // A non-empty id hides the hint and fills in the name, phone, joined region and address,
        // and the default tag.
        if (addressData.getAddress_id().length() == 0) {
            tvTxAddressSel.setVisibility(View.VISIBLE);
        } else {
            tvTxAddressSel.setVisibility(View.INVISIBLE);
            if (addressData != null) {
                currentAddress = addressData;
                tvName.setText(addressData.getConsignee());
                tvMobie.setText(addressData.getMobile());
                tvAddress.setText(addressData.getProvince() + addressData.getCity() + addressData.getDistrict() + addressData.getAddress());
                // The default tag is visible only when is_default equals 1.
                if (!addressData.getIs_default().equals("1")) {
                    tvDefault.setVisibility(View.INVISIBLE);
                } else {
                    tvDefault.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void submit() {
        // Without an address id the order is not sent, and the user is prompted to pick an
        // address.
        if (currentAddress.getAddress_id().length() <= 0) {
            ToastUtils.showLongSafe("请选择收货地址~");
        } else {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.cartBuy(currentAddress.getAddress_id(), "", syye, money, sfk, new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    Intent intent = new Intent(ConfirmOrder2Activity.this, PayShopCartActivity.class);
                    // The reply's order object supplies the id and amount for the payment screen.
                    // This screen then finishes, so going back does not return to it.
                    intent.putExtra("order_id", result.optJSONObject("order").optString("order_id"));
                    intent.putExtra("order_amount", result.optJSONObject("order").optString("order_amount"));
                    startActivity(intent);
                    finish();

                }
            });
        }
    }

    @OnClick({R.id.ly_address, R.id.ibtn_choose, R.id.btn_confirm_yu_e, R.id.btn_confirm_jifen, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_address:
            // Both the address row and the choose button open the address picker.
            case R.id.ibtn_choose:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                startActivityForResult(intent, REQ);
                break;
            case R.id.btn_confirm_yu_e:
                setMoneyData(view.getId());
                break;
            // The points confirm button also calls setMoneyData, which for this id only refreshes
            // the totals.
            case R.id.btn_confirm_jifen:
                setMoneyData(view.getId());
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_syye:
                if (svSyye.isOpened()) {
                    rlSyye.setVisibility(View.VISIBLE);
                } else {
                    rlSyye.setVisibility(View.GONE);
                    // Turning the balance switch off zeroes syye before recomputing, so sfk goes
                    // back to the full money.
                    syye = 0;
                    setMoneyData(v.getId());
                }
                break;
            case R.id.sv_syjf:
                if (svSyjf.isOpened()) {
                    rlSyjf.setVisibility(View.VISIBLE);
                } else {
                    // The points switch only shows or hides its panel and does not change any
                    // amounts.
                    rlSyjf.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RET_CODE with request REQ is accepted; any other result leaves the current
        // address unchanged.
        if (requestCode == REQ && resultCode == ChooseAddressActivity.RET_CODE) {
            // setAddress uses the returned address id to decide whether to show the hint or the
            // address details.
            AddressData addressData = (AddressData) data.getSerializableExtra("choosed_address");
            setAddress(addressData);
        }
    }
}
