/*
 * Shows the account balances around a continuously rotating logo. The title bar's right button
 * opens the balance detail screen. The two buttons open the withdrawal and top-up screens.
 * Balances are not loaded in onCreate but every time the window gains focus. As a result, coming
 * back from those screens or from a dialog fetches fresh figures.
 */
package com.belvodex.activity.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.customeviews.BalancePercentView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.IntentUtils;
import com.smile.titlebar.OnRightTextBtnClickListener;
import com.smile.titlebar.ZQTitleView;

import org.json.JSONObject;

public class BalanceActivity extends AppCompatActivity {


    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.iv_center_logo)
    ImageView ivCenterLogo;
    @BindView(R.id.bpv_precent)
    BalancePercentView bpvPrecent;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_cz)
    TextView tvCz;
    @BindView(R.id.tv_zz)
    TextView tvZz;


    /**
     * Created in initData. It is first used when the window gains focus, which happens after
     * onCreate.
     */
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        initData();
        // No data is requested here. The first request comes from onWindowFocusChanged.
        initEvent();

    }


    private void initData() {
        httpRequest = new HttpRequest();

        // The pivot is the logo's own centre. It makes one turn every 3 s and repeats forever.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        ivCenterLogo.startAnimation(rotateAnimation);
    }

    private void initEvent() {
        titleView.setOnRightTextBtnClickListener(new OnRightTextBtnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toActivity(BalanceActivity.this, BalanceInfoActivity.class);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus triggers a request, and every such return does. Losing focus does
        // nothing.
        if (hasFocus) {
            loadData();
        }
    }

    private void loadData() {
        httpRequest.getAccountBalance(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                String kyye =  result.optString("kyye") ;
                String czye =  result.optString("czye") ;
                String yfye =  result.optString("yfye") ;
                // If "kyye" is missing, optString returns "" and parseDouble throws
                // NumberFormatException; the same happens for non-numeric text. For example,
                // "12.5" is shown as "12.50".
                double kyye_dou = Double.parseDouble(kyye);
                tvAmount.setText(String.format("%.2f", kyye_dou));
                // The other two amounts are shown as raw strings, without formatting.
                tvCz.setText(czye);
                tvZz.setText(yfye);
                bpvPrecent.setPercent(0,1);
            }
        });
    }


    @OnClick({R.id.btn_tui_e, R.id.btn_cz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tui_e:
                IntentUtils.toActivity(this, ApplyRefundActivity.class);
                break;
            case R.id.btn_cz:
                IntentUtils.toActivity(this, XFCZActivity.class);
                break;
        }
    }
}
