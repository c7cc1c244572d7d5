/*
 * Confirmation screen shown after a payment. It reads the shop id from the SHOP_ID extra. One
 * button opens PingJiaShopActivity with that id, the other only closes the screen, and both finish
 * this activity.
 */
package com.belvodex.activity.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;

public class PaySuccessActivity extends AppCompatActivity {
    public static final String SHOP_ID = "shop_id";
    private String shopid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Null when the extra is absent; it is passed on unchanged to the review screen.
        shopid = getIntent().getStringExtra(SHOP_ID);
    }

    @OnClick({R.id.btn_pingjia, R.id.btn_finished})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pingjia:
                Intent intent = new Intent(this, PingJiaShopActivity.class);
                intent.putExtra(PingJiaShopActivity.SHOP_ID, shopid);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_finished:
                finish();
                break;
        }
    }
}
