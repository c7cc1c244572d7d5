/*
 * Sets the payment password after the user confirms it with an SMS code sent to the phone number
 * stored under "phone". The code button calls getPhoneCode and, on success, starts TimeCount, a
 * 120-second countdown that greys out and disables the button, then restores it. Submit validates
 * the two password fields and a four-character code locally, then sends them through setPayPwd. On
 * success it stores isSetPayPwd as true and closes from the dialog. A separate link opens
 * ForgetPayPwdActivity.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class SetPayPwdActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.btn_get_auth_code)
    Button btnGetAuthCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Created in initData, started only after a code is sent, and cancelled in finish.
     */
    private TimeCount timeCount;
    private String phoneCode = "";
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Filled from SPUtils in initData; if it stays empty, getAuthCode stops before any request.
     */
    private String phone = "";
    private void initData() {
        phone = SPUtils.share().getString("phone");
        tvPhone.setText("需要验证手机号：" + phone);

        httpRequest = new HttpRequest();
        // 1000 * 120 gives 120000 ms in all, with a tick every 1000 ms, so the label counts down
        // in whole seconds.
        timeCount = new TimeCount(1000 * 120, 1000);
    }

    @OnClick({R.id.forget_pay_pwd_tv, R.id.btn_submit, R.id.btn_get_auth_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_get_auth_code:
                getAuthCode();
                break;
            case R.id.forget_pay_pwd_tv:
                Intent intent = new Intent(this, ForgetPayPwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void submit() {
        // Checks run in order and stop at the first failure, each with its own toast. For example,
        // "12345" with a matching confirmation stops at the six-character check.
        if (TextUtils.isEmpty(etPwd.getText())) {
            ToastUtils.showShortSafe("请输入密码");
        } else if (etPwd.getText().length() < 6) {
            ToastUtils.showShortSafe("密码长度不能小于6位");
        } else if (TextUtils.isEmpty(etPwdAgain.getText())) {
            ToastUtils.showShortSafe("请输入确认密码");
        } else if (!etPwdAgain.getText().toString().equals(etPwd.getText().toString())) {
            ToastUtils.showShortSafe("两次输入的密码不一致");
        } else if (etAuthCode.getText().toString().length() != 4) {
            ToastUtils.showShortSafe("请检查验证码");
        } else {
            // Sends the code, the password, the confirmation and the constant 2.
            httpRequest.setPayPwd(etAuthCode.getText().toString(), etPwd.getText().toString(), etPwdAgain.getText().toString(), 2, new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    // Records locally that a payment password is now set, before the dialog
                    // appears.
                    SPUtils.share().put("isSetPayPwd", true);
                    new ZQShowView(SetPayPwdActivity.this)
                            .setText("支付密码设置成功！")
                            .setOkListener(new OnOkListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }
                            })
                            .show();
                }

                @Override
                public void handleFail(JSONObject result) {
                    // Shows the server's "msg" when present, or the fallback text otherwise.
                    new ZQShowView(SetPayPwdActivity.this)
                            .setText(result.optString("msg", "密码设置失败"))
                            .show();
                }
            });
        }
    }

    private void getAuthCode() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortSafe("手机号获取失败");
            return;
        }

        // The countdown starts only in the success callback, so a failed send leaves the button
        // clickable.
        httpRequest.getPhoneCode(phone, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                ToastUtils.showShortSafe("信息发送成功");
                timeCount.start();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling stops further ticks. The direct onFinish call then restores the button text,
        // colour and clickability.
        timeCount.cancel();
        timeCount.onFinish();
    }

    /**
     * Inner class, so its callbacks can reach btnGetAuthCode on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetAuthCode.setText("重新获取");
            btnGetAuthCode.setBackgroundColor(Color.WHITE);
            btnGetAuthCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick keeps the button disabled and shows whole seconds left; for example,
            // 45300 ms left shows 45秒.
            btnGetAuthCode.setClickable(false);
            btnGetAuthCode.setText(millisUntilFinished / 1000 + "秒");
            btnGetAuthCode.setBackgroundColor(Color.GRAY);
        }
    }
}
