/*
 * Shows the merchant's shop name and point figures from `sjCenter`, plus an avatar built from the
 * stored `head_pic` path. `canInto` starts false and becomes true only when `sjCenter` succeeds.
 * Until then, the points pages, the `BaodanActivity` entry and the `FHQActivity` entry show a
 * "wait for review" toast instead of opening. The merchant-info and consumption-detail buttons
 * open regardless of that flag.
 */
package com.belvodex.activity.shangjia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.me.FHQActivity;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;

import org.json.JSONObject;

/**
 * 商家中心
 */
public class BusinessCenterActivity extends AppCompatActivity {

    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.tv_dpmc)
    TextView tvDpmc;
    @BindView(R.id.tv_dpsy)
    TextView tvDpsy;
    @BindView(R.id.tv_wfjf)
    TextView tvWfjf;
    @BindView(R.id.tv_yfjf)
    TextView tvYfjf;
    private HttpRequest httpRequest=null;

    /**
     * 是否能进入商家功能
     */
    private boolean canInto=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_center);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        httpRequest=new HttpRequest();
        loadSjCenterInfo();
        // The stored relative avatar path is prefixed with the image host, and the error drawable
        // is shown if loading fails.
        Glide.with(this).load("http://img.shop.example/" + SPUtils.share().getString("head_pic"))
                .error(R.drawable.picloaderr).into(civPhoto);
    }


    @OnClick({R.id.tv_sjzx, R.id.ly_dpmc, R.id.ly_dpsy, R.id.ly_wfjf, R.id.btn_xfmx,
            R.id.ly_yfjf, R.id.btn_baodan, R.id.btn_fhq, R.id.btn_shxx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_wfjf:
                //我发放的积分
                if(canInto){
                    Intent intent = new Intent(this, SJWFJFActivity.class);
                    // Passes the figure as currently displayed, so before the center data loads
                    // this is the layout's initial text.
                    intent.putExtra("data", tvWfjf.getText().toString());
                    startActivity(intent);
                }else {
                    ToastUtils.showShort("请等待总部审核");

                }
                break;
            case R.id.ly_yfjf:
                if(canInto){
                    Intent intent = new Intent(this, SJYFJFActivity.class);
                    intent.putExtra("data", tvYfjf.getText().toString());
                    startActivity(intent);
                }else {
                    ToastUtils.showShort("请等待总部审核");

                }
                break;
            case R.id.btn_shxx:
                //商户信息
                Tools.toActivity(this, SJSHXXActivity.class);
                break;
            case R.id.btn_baodan:
                //报单
                canInto(BaodanActivity.class);
                break;
            case R.id.btn_xfmx:
                //消费明细
                Tools.toActivity(this, SJXFMXActivity.class);
                break;
            case R.id.btn_fhq:
                //放货券
                if(canInto){
                    toFHQActivity();
                }else {
                    ToastUtils.showShort("请等待总部审核");

                }
                break;
        }

    }

    /**
     * 根据商家是否通过总部审核来判断权限
     * @param clazz
     */
    private void canInto(Class clazz){
        // Same gate as the inline checks in `onViewClicked`, used for targets that need no extras.
        if(canInto){
            Tools.toActivity(this, clazz);
        }else {
            ToastUtils.showShort("请等待总部审核");
        }
    }

    /**
     * 进入商家放货券界面
     */
    private void toFHQActivity() {
        Intent intent = new Intent(this, FHQActivity.class);
        // `FHQActivity` receives `utype` 2 from this screen.
        intent.putExtra("utype", 2);
        startActivity(intent);
    }

    /**
     * 获取商家积分信息
     */
    private void loadSjCenterInfo(){
        httpRequest.sjCenter(1,new HttpResultImpl(){
            @Override
            public void handleSuccess(JSONObject result) {
                // `dfjf` fills the "wfjf" view, `yfjf` the "yfjf" view and `jfzye` the "dpsy"
                // view. Missing keys become empty strings through `optString`.
                String yfjf = result.optString("yfjf");
                String dfjf = result.optString("dfjf");
                String jfzye = result.optString("jfzye");
                String shop_name = result.optString("shop_name");
                tvDpmc.setText(shop_name);
                tvDpsy.setText(jfzye);
                tvWfjf.setText(dfjf);
                tvYfjf.setText(yfjf);
                canInto=true;
            }

            @Override
            public void handleFail(JSONObject result) {
                canInto=false;
            }
        });
    }
}
