/*
 * Runs the password reset screen: the user requests a verification code for a phone number, then
 * submits the code with a new password entered twice. getAuthCode checks the number and, on a
 * successful reply, starts a 120-second countdown that keeps the code button unclickable.
 * forgetPwd runs its local checks in order and stops at the first failure with a toast, before
 * anything is sent. On success a dialog closes the screen once confirmed; on failure a dialog
 * shows the server's message.
 */
package com.belvodex.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.customeviews.ClearEditText;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.RegexUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class ForgotPWdActivity extends AppCompatActivity {


    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.btn_get_auth_code)
    Button btnGetAuthCode;
    @BindView(R.id.et_auth_code)
    ClearEditText etAuthCode;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.et_password_again)
    ClearEditText etPasswordAgain;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Created in initData; finish calls cancel on it, so onCreate must have run before the screen
     * closes.
     */
    private TimeCount timeCount;
    private String phoneCode="";
    private HttpRequest httpRequest = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        ButterKnife.bind(this);
         initData();
    }

    private void initData(){
        timeCount = new TimeCount(120000, 1000);// 构造CountDownTimer对象
        httpRequest = new HttpRequest();
    }

    @OnClick({R.id.btn_get_auth_code, R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_auth_code:
                getAuthCode();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                forgetPwd();
                break;
        }
    }

    private void getAuthCode() {
        // A number reaches the server only if RegexUtils accepts it as an exact mobile number.
        if(!RegexUtils.isMobileExact(etPhone.getText().toString())){
            ToastUtils.showShortSafe("请输入正确的手机号码");
            return;
        }

        // The countdown starts only in handleSuccess, so a failed send leaves the button clickable
        // for another try.
        httpRequest.getPhoneCode(etPhone.getText().toString(), 1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                ToastUtils.showShortSafe("验证码发送成功");
                timeCount.start();
            }
        });
    }

    private void forgetPwd() {
        if(!RegexUtils.isMobileExact(etPhone.getText().toString())){
            ToastUtils.showShortSafe("请输入正确的手机号码");
            return;
        }
        // The code must be exactly four characters long: "123" and "12345" both stop here.
        if(etAuthCode.getText().toString().length()!=4 ){
            ToastUtils.showShortSafe("请检查验证码");
            return;
        }
        if(TextUtils.isEmpty( etPassword.getText())){
            ToastUtils.showShortSafe("请输入密码");
            return;
        }
        if(TextUtils.isEmpty( etPasswordAgain.getText())){
            ToastUtils.showShortSafe("请确认密码");
            return;
        }
        // Compared as strings after both fields have passed the empty checks, so "abc" against
        // "abd" stops here.
        if(!etPassword.getText().toString().equals(etPasswordAgain.getText().toString())){
            ToastUtils.showShortSafe("两次输入的密码不一致");
            return;
        }
        // Sends the phone, code, password and its confirmation with request type 2; the code
        // request above uses type 1.
        httpRequest.forgetPwd(etPhone.getText().toString(), etAuthCode.getText().toString(),
                etPassword.getText().toString(), etPasswordAgain.getText().toString(), 2, new HttpResultImpl()
                {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(ForgotPWdActivity.this).setText("找回成功").setOkListener(new OnOkListener() {
                            @Override
                            public void onOk() {
                                ForgotPWdActivity.this.finish();
                            }
                        }).show();
                    }

                    @Override
                    public void handleFail(JSONObject result) {
                        // Falls back to a fixed text when the reply has no msg key.
                        new ZQShowView(ForgotPWdActivity.this).setText(result.optString("msg","找回失败")).show();
                    }
                });
    }



    /**
     * The timer is constructed in onCreate, so its callbacks run on the main thread and may change
     * the button directly.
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
            btnGetAuthCode.setClickable(false);
            // Integer division drops the fraction: with 119,500 ms left, the button shows 119
            // followed by the seconds unit.
            btnGetAuthCode.setText(millisUntilFinished / 1000 + "秒");
            btnGetAuthCode.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the countdown and puts the button back into its clickable, white state as the
        // screen closes.
        timeCount.cancel();
        timeCount.onFinish();
    }
}
