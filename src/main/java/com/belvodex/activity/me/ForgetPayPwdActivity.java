/*
 * Resets the payment password with an SMS code. The phone number comes from the stored "phone"
 * preference. getAuthCode asks the server to send a code and, only on success, starts a 120-second
 * countdown that disables the code button. submit checks the inputs locally, in a fixed order, and
 * then calls findPayPwd. On success it records that a pay password is set and closes the screen
 * once the user confirms the dialog.
 */
package com.belvodex.activity.me;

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

public class ForgetPayPwdActivity extends AppCompatActivity {


    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.btn_get_auth_code)
    Button btnGetAuthCode;
    /**
     * Created once in initData and started again after each successful SMS send.
     */
    private TimeCount timeCount;
    private String phoneCode = "";
    private HttpRequest httpRequest = null;
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pay_pwd);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleView.setTitleText("找回支付密码");
        // Read once here. If it is empty, getAuthCode refuses to send, but submit still sends it.
        phone = SPUtils.share().getString("phone");
        tvPhone.setText("需要验证手机号：" + phone);
        // 120000 ms in total with a tick every 1000 ms. Integer division floors the label, so
        // 119500 ms remaining shows "119秒".
        timeCount = new TimeCount(120000, 1000);
        httpRequest = new HttpRequest();
    }

    @OnClick({R.id.btn_submit, R.id.btn_get_auth_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_get_auth_code:
                getAuthCode();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The checks run in order and stop at the first failure with its own toast. The code must
        // be exactly 4 characters long.
        if (etAuthCode.getText().toString().length() != 4) {
            ToastUtils.showShortSafe("请检查验证码");
        } else if (TextUtils.isEmpty(etPwd.getText())) {
            ToastUtils.showShortSafe("请输入密码");
        } else if (etPwd.getText().length() < 6) {
            ToastUtils.showShortSafe("密码长度不能小于6位");
        } else if (TextUtils.isEmpty(etPwdAgain.getText())) {
            ToastUtils.showShortSafe("请确认密码");
        } else if (!etPwdAgain.getText().toString().equals(etPwd.getText().toString())) {
            ToastUtils.showShortSafe("两次输入的密码不一致");
        } else {
            // Both password fields are sent even though they were checked equal above. Request
            // code 2 is used.
            httpRequest.findPayPwd(phone, etAuthCode.getText().toString(),
                    etPwd.getText().toString(), etPwdAgain.getText().toString(), 2, new HttpResultImpl() {
                        @Override
                        public void handleSuccess(JSONObject result) {
                            // Stored in shared preferences before the dialog is shown, so the flag
                            // is set even if the user never taps OK.
                            SPUtils.share().put("isSetPayPwd",true);
                            new ZQShowView(ForgetPayPwdActivity.this).setText("密码找回成功").setOkListener(new OnOkListener() {
                                @Override
                                public void onOk() {
                                    // The screen closes only after the user confirms the success
                                    // dialog.
                                    ForgetPayPwdActivity.this.finish();
                                }
                            }).show();
                        }

                        @Override
                        public void handleFail(JSONObject result) {
                            // Shows the server's msg text, or the default failure text when msg is
                            // absent.
                            new ZQShowView(ForgetPayPwdActivity.this).setText(result.optString("msg","密码找回失败")).show();
                        }
                    });
        }
    }

    /**
     * 获取短信验证码
     */
    private void getAuthCode() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortSafe("手机号获取失败");
            return;
        }
        // Only success is handled, and the countdown starts only then, so after a failed send the
        // button stays clickable for another try.
        httpRequest.getPhoneCode(phone, 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                ToastUtils.showShortSafe("短信已发送");
                timeCount.start();
            }
        });
    }

    /**
     * Inner, non-static timer that uses the activity's code button. Each tick disables and greys
     * the button and shows the seconds left, and onFinish restores a white, clickable "重新获取"
     * button.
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
            // Clickability is set on every tick, so the button stays disabled for the whole
            // countdown.
            btnGetAuthCode.setClickable(false);
            btnGetAuthCode.setText(millisUntilFinished / 1000 + "秒");
            btnGetAuthCode.setBackgroundColor(Color.GRAY);
        }
    }
}
