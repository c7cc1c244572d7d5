/*
 * Shows one user's shop-flow details. init takes the uid from the launching intent and calls
 * HttpRequest.user_shop_info with request code 1. onSuccess fills the phone, spending,
 * registration date, avatar and VIP badge from the result object. Errors, cancels and completion
 * have empty handlers, so failures leave the views unchanged.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResult;
import com.belvodex.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FlowShopInfoActivity extends AppCompatActivity implements HttpResult {

    /**
     * Intent extra key under which callers pass the user's uid.
     */
    public static final String UID = "uid";
    private String uid = null;
    private HttpRequest httpRequest = null;

    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_xfje)
    TextView tvXfje;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_flow_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        uid = getIntent().getStringExtra(UID);
        httpRequest = new HttpRequest();
        // Request code 1 is the one onSuccess acts on, and any other code is ignored.
        httpRequest.user_shop_info(uid, 1, this);
    }


    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        try {
            if (requestCode == 1) {
                // A status other than 1 leaves every view as inflated, and no message is shown.
                if (result.getInt("status") == 1) {
                    JSONObject bm = result.getJSONObject("result");
                    String mobile = bm.getString("mobile");
                    String reg_time = bm.getString("reg_time");
                    String xfje = bm.getString("xfje");
                    // The type is unused, but a missing key still throws and skips every view
                    // update below.
                    bm.getString("type");
                    String head_pic = bm.getString("head_pic");
                    String user_type1 = bm.getString("user_type1");
                    tvPhone.setText(mobile);
                    tvXfje.setText(xfje);
                    // The raw reg_time string is handed to DateUtils with a day-level pattern, so
                    // only the date part is shown.
                    tvDate.setText(DateUtils.stampToStr(reg_time, "yyyy-MM-dd"));
                    tvNickname.setText(mobile);
                    // The avatar path is appended to the fixed host, and the male default head
                    // picture is used if loading fails.
                    Glide.with(this).load("http://shop.example/"+head_pic).error(R.drawable.bg_head_pic_man).into(civPhoto);
                    // The VIP badge shows this user's user_type1, "1" for a VIP.
                    if ("1".equals(user_type1)) {
                        ivVip.setSelected(true);
                        tvVip.setText("VIP会员");
                    } else {
                        ivVip.setSelected(false);
                        tvVip.setText("非会员");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(int requestCode, Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int requestCode) {

    }

}
