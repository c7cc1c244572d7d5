/*
 * Shows a home screen with a balance and two totals, and routes its buttons to other screens. The
 * appHome request runs when the view is created and again each time the fragment is shown after
 * being hidden. Its reply fills the three text views and sets sfdj1 and sfdj2. Those two flags
 * decide whether the scan-code button opens ScanCodeActivity or only shows a prompt. LJJLActivity
 * is handed whatever text tvLjjl currently shows.
 */
package com.belvodex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belvodex.R;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.IntentUtils;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends Fragment {


    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.iv_blance)
    ImageView ivBlance;
    @BindView(R.id.tv_ljjl)
    TextView tvLjjl;
    @BindView(R.id.ly_leiji_jiangli)
    LinearLayout lyLeijiJiangli;
    @BindView(R.id.tv_ljfl)
    TextView tvLjfl;
    @BindView(R.id.ly_leiji_fanli)
    LinearLayout lyLeijiFanli;
    Unbinder unbinder;

    /**
     * A new instance is created on every init call, so each reload uses its own request object.
     */
    private HttpRequest httpRequest = null;
    /**
     * Both flags stay false until the first appHome reply, so a tap before then shows the first
     * prompt in toScanCodeActivity.
     */
    private boolean sfdj1 = false;//是否提交基本信息
    private boolean sfdj2 = false;//是否审核通过




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        init();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible triggers a reload; hiding the fragment sends no request.
        if (!hidden){
            init();
        }
    }

    private void init() {
        httpRequest = new HttpRequest();
        //获取可用余额、等待返现等数据
        httpRequest.appHome(2, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The amounts come from the nested "result" object, while both flags come from the
                // top level of the reply, so the reply must carry that object.
                JSONObject data = result.optJSONObject("result");
                String kyye = data.optString("kyye");
                String dfye = data.optString("dfye");
                String yfye = data.optString("yfye");
                // Only the exact string "1" counts as true; a missing key gives an empty string
                // and so false.
                sfdj1 = result.optString("sfdj1").equals("1");
                sfdj2 = result.optString("sfdj2").equals("1");
                // kyye must be a numeric string. It is reformatted to two decimals, so "12.5" is
                // shown as "12.50", while dfye and yfye are shown exactly as sent.
                double keye_dou = Double.parseDouble(kyye);
                tvTotalAmount.setText(String.format("%.2f", keye_dou));
                tvLjjl.setText(dfye);
                tvLjfl.setText(yfye);
            }
        });
    }

    @OnClick({R.id.iv_blance, R.id.ly_leiji_jiangli, R.id.ly_leiji_fanli, R.id.btn_pay_by_card, R.id.btn_scan_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_blance:
                toBlanceActivity();
                break;
            case R.id.ly_leiji_jiangli:
                toLJJLActivity();
                break;
            case R.id.ly_leiji_fanli:
                toLJFLActicity();
                break;
            case R.id.btn_pay_by_card:
                toPayMoney();
                break;
            case R.id.btn_scan_code:
                toScanCodeActivity();
                break;
        }
    }

    private void toPayMoney() {
        IntentUtils.toActivity(getActivity(), QRGetActivity.class);
    }

    //跳转到余额明细
    private void toBlanceActivity() {
        Intent intent = new Intent(getActivity(), BalanceActivity.class);
        startActivity(intent);
    }

    //跳转到累计奖励
    private void toLJJLActivity() {
        Intent intent = new Intent(getActivity(), LJJLActivity.class);
        // Passes the text now on screen, so a tap before the first reply sends the layout's
        // default text.
        intent.putExtra("ljjl", tvLjjl.getText().toString());
        startActivity(intent);
    }

    //跳转到累计返现
    private void toLJFLActicity() {
        Intent intent = new Intent(getActivity(), LJFXActivity.class);
        startActivity(intent);
    }

    //跳转扫码收款页
    private void toScanCodeActivity() {
        // The submission check runs first, so the waiting prompt only appears once sfdj1 is true.
        if (!sfdj1){
            new ZQShowView(getActivity())
                    .setText("请提交商家审核信息！")
                    .show();
            return;
        }
        if (!sfdj2){
            new ZQShowView(getActivity())
                    .setText("请等待审核通过！")
                    .show();
            return;
        }
        IntentUtils.toActivity(getActivity(), ScanCodeActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
