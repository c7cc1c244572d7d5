/*
 * Shows a shop's address, phone and description, fetched by shopInfo once the activity is created.
 * Three taps become intents: the address opens ShowAddressActivity with the stored location, pay
 * opens NearPayActivity with the shop id, and the phone row opens the dialer. shopPhone and
 * location are filled only by the reply, so taps before it arrives use their initial values. The
 * shop id is read from the "shop_id" argument.
 */
package com.belvodex.activity.near.shopinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.activity.near.NearPayActivity;
import com.belvodex.activity.near.ShowAddressActivity;
import com.belvodex.customeviews.BasePopupWindow;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;

import org.json.JSONObject;

/**
 * 商家简介fragment
 */

public class ShopIntroduceFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    private String shopId;
    @BindView(R.id.ly_wz)
    LinearLayout lyWz;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.ly_call_phone)
    LinearLayout lyCallPhone;

    /**
     * Set from the reply; toCall builds the dial number from it.
     */
    private String shopPhone;

    private View rootView;

    private BasePopupWindow setMoneyWindow;
    private View setMoneyView;

    /**
     * Starts empty, so an address tap before the reply sends an empty location.
     */
    private String location = "";

    private Button btnOk;
    private Button btnCancel;
    private EditText etMoney;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_introduct, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the argument without a null check, so this fragment must be given an arguments
        // bundle.
        this.shopId = getArguments().getString("shop_id");
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.shopInfo(shopId, 2, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONObject shopInfo = result.optJSONObject("shop");
                // A reply without the shop, or after the views were unbound, fills nothing.
                if (shopInfo == null || getView() == null) return;
                String phone = shopInfo.optString("phone");
                // Kept for toCall, which runs later on a tap.
                shopPhone = phone;
                String address = shopInfo.optString("address");
                String business = shopInfo.optString("business");
                // optString returns the text "null" for a JSON null value; this blanks it so the
                // word is never shown as the description.
                if (business.equals("null"))
                    business = "";
                // Kept as the raw j_w_du string and passed unchanged to ShowAddressActivity.
                location = shopInfo.optString("j_w_du");
                tvPhone.setText("电话：" + phone);
                tvAddress.setText("地址：" + address);
                tvIntroduce.setText("" + business);
            }
        });

    }

    @OnClick({R.id.ly_call_phone, R.id.btn_pay, R.id.address_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_layout:
                Intent intent = new Intent(getActivity(), ShowAddressActivity.class);
                intent.putExtra("location", location);
                startActivity(intent);
                break;
            case R.id.btn_pay:
                Intent it = new Intent(getActivity(), NearPayActivity.class);
                // The shop id is handed over under the key businessId.
                it.putExtra("businessId", shopId);
                startActivity(it);

                break;
            case R.id.ly_call_phone:

                toCall();

                break;
        }
    }

    private void toCall() {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + shopPhone);
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


}
