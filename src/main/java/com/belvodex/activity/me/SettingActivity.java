/*
 * Settings menu. Three entries open other screens through IntentUtils, and the fourth shows a
 * popup telling the user to contact customer service to change the bound phone. The popup is built
 * on first use and reused for later taps.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.customeviews.BasePopupWindow;
import com.belvodex.utils.IntentUtils;

public class SettingActivity extends AppCompatActivity {

    /**
     * Null until the first showChangeBindPhoneView; after that, it keeps the same popup and its
     * content for the activity's lifetime.
     */
    private BasePopupWindow popupWindow = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding connects the @OnClick handler below; this activity has no bound fields.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_change_login_pwd, R.id.btn_set_pay_pwd, R.id.btn_bank_card, R.id.btn_change_bind_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change_login_pwd:
                IntentUtils.toActivity(SettingActivity.this, ChangeloginPwdActivity.class);
                break;
            case R.id.btn_set_pay_pwd:
                IntentUtils.toActivity(SettingActivity.this, SetPayPwdActivity.class);
                break;
            case R.id.btn_bank_card:
                IntentUtils.toActivity(SettingActivity.this, BankcardsActivity.class);
                break;
            case R.id.btn_change_bind_phone:
                showChangeBindPhoneView();
                break;
        }
    }

    private void showChangeBindPhoneView() {
        // Building only when null means inflation and listener setup happen once, no matter how
        // often the entry is tapped.
        if (popupWindow == null) {
            popupWindow = new BasePopupWindow(SettingActivity.this);
            View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.view_dialog_about_us, null);
            Button btnOk = view.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing only hides the popup, and the instance stays in popupWindow for
                    // the next show.
                    popupWindow.dismiss();
                }
            });
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText("更换绑定手机请联系客服\n客服电话\n12300000000");
            popupWindow.setContentView(view);
        }
        // The button view supplies the window for the popup; Gravity.CENTER with zero offsets
        // centres it in that window.
        popupWindow.showAtLocation((View) findViewById(R.id.btn_change_bind_phone), Gravity.CENTER, 0, 0);
    }
}
