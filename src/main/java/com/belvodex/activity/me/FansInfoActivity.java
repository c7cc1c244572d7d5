/*
 * Shows one fan's details. init reads a uid and a type from the launching intent and asks
 * HttpRequest.fansInfo for that fan with request code 1. onSuccess then fills the phone, spending,
 * fan type, registration date, avatar and VIP badge from the JSON result. Errors, cancels and
 * completion have empty handlers, so a failed request or a status other than 1 leaves the layout
 * as inflated.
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
import com.smile.titlebar.ZQTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FansInfoActivity extends AppCompatActivity implements HttpResult {

    /**
     * Intent extra keys that callers use to pass the fan's uid and type.
     */
    public static final String UID = "uid";
    public static final String TYPE = "type";
    private String uid = null;
    private String type = null;
    private HttpRequest httpRequest = null;

    @BindView(R.id.titleView)
    ZQTitleView titleView;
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
    @BindView(R.id.tv_fensi_type)
    TextView tvFensiType;
    @BindView(R.id.tv_date)
    TextView tvDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_info);
        // Binding must follow setContentView so the views exist before init starts a request whose
        // callback writes to them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        uid = getIntent().getStringExtra(UID);
        type = getIntent().getStringExtra(TYPE);
        httpRequest = new HttpRequest();
        // Either value is null if its extra was absent, and it is passed on as is. Request code 1
        // is the one onSuccess checks for.
        httpRequest.fansInfo(uid, type, 1, this);
    }


    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        try {
            if (requestCode == 1) {
                // A missing status key throws JSONException, which the catch below only prints.
                if (result.getInt("status") == 1) {
                    JSONObject bm = result.getJSONObject("result");
                    String mobile = bm.getString("mobile");
                    String reg_time = bm.getString("reg_time");
                    String xfje = bm.getString("xfje");
                    // This local type shadows the field, so tvFensiType shows the server's type,
                    // not the one from the intent.
                    String type = bm.getString("type");
                    String head_pic = bm.getString("head_pic");
                    // getString throws on a missing key, and the catch then skips every setText
                    // below.
                    String user_type1 = bm.getString("user_type1");
                    tvPhone.setText(mobile);
                    tvXfje.setText(xfje);
                    tvFensiType.setText(type);
                    tvDate.setText(timet(reg_time));
                    tvNickname.setText(mobile);
                    // head_pic is appended to the fixed host. If the load fails, the male default
                    // head picture is shown.
                    Glide.with(this).load("http://shop.example/"+head_pic).error(R.drawable.bg_head_pic_man).into(civPhoto);
                    // The VIP badge shows this fan's user_type1, "1" for a VIP.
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


    /**
     * Parses a count of seconds and multiplies by 1000L before building the Date, so large values
     * do not overflow int. For example, "86400" gives 1970-01-02 in UTC, formatted in the device's
     * default time zone. Non-numeric input throws NumberFormatException, which the JSONException
     * catch in onSuccess does not handle.
     */
    public String timet(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        int seconds = Integer.parseInt(time);
        String times = sdr.format(new Date(seconds * 1000L));
        return times;

    }

}
