/*
 * Registers a new user. It checks the phone number, verification code and password fields locally,
 * then sends a register request. The activity itself is the `HttpResult` callback for both of its
 * requests. Request code 1 is the SMS code request and code 2 is registration, and `onSuccess` and
 * `onError` branch on that code. Asking for a code starts a 120 second `TimeCount` that disables
 * the code button. A network error on request 1 cancels the countdown and restores the button.
 * `onDestroy` cancels the timer.
 */
package com.belvodex.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.me.MessageInfoActivity;
import com.belvodex.customeviews.ClearEditText;
import com.belvodex.customeviews.LoadingDialog;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResult;
import com.belvodex.utils.mutils.RegexUtils;
import com.belvodex.utils.mutils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 用户注册
 */
public class RegisterActivity extends AppCompatActivity implements HttpResult {

    /**
     * Shown only when a register request is sent, and dismissed in `onFinished`.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.et_tuijianren_code)
    ClearEditText etTuijianrenCode;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.et_password_again)
    ClearEditText etPasswordAgain;
    @BindView(R.id.btn_rigister)
    Button btnRigister;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_auth_code)
    ClearEditText etAuthCode;
    @BindView(R.id.btn_get_auth_code)
    Button btnGetAuthCode;
    @BindView(R.id.btn_accepet)
    CheckBox btnAccepet;

    /**
     * Set from the reply's `data` field when the code request succeeds with status 1.
     */
    private String phoneCode = "";
    private HttpRequest httpRequest = null;

    /**
     * Created in `init` with 120000 ms in total and 1000 ms ticks.
     */
    private TimeCount timeCount; // 验证码计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        timeCount = new TimeCount(120000, 1000);
        // The box starts checked. The register button's colour and clickability change only when
        // the box is clicked.
        btnAccepet.setChecked(true);
        loadingDialog = new LoadingDialog(this);
        httpRequest = new HttpRequest();
    }

    // 按钮监听器事件处理
    @OnClick({R.id.btn_cancel, R.id.btn_get_auth_code, R.id.btn_accepet,
            R.id.btn_rigister,R.id.btn_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_accepet:  // 是否接受注册协议
                // By the time the click listener runs, the `CheckBox` has already toggled itself,
                // so `isChecked` gives the new state.
                acceptProtocol(btnAccepet.isChecked());
                break;
            case R.id.btn_xieyi:  // 查看用户注册协议
                Intent intent = new Intent(this, MessageInfoActivity.class);
                intent.putExtra("title", "众惠宝消费者注册协议");
                intent.putExtra("arrtical_id", "1254");
                startActivity(intent);
                break;
            case R.id.btn_get_auth_code:  // 获取验证码
                getAuthCode();
                break;
            case R.id.btn_cancel:   // 取消
                finish();
                break;
            case R.id.btn_rigister:  // 立即注册
                rigisterNow();
                break;
            default:
                break;
        }
    }

    // 处理协议状态的改变
    private void acceptProtocol(boolean accepted){
        if (accepted) {
            btnRigister.setBackgroundColor(getResources().getColor(R.color.ThemeColor));
        } else {
            btnRigister.setBackgroundColor(Color.GRAY);
        }
        // An unclickable button ignores taps, so registration is blocked until the box is checked
        // again.
        btnRigister.setClickable(accepted);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. For example, a
     * 5-character password fails the length check, and a 3-digit code fails because it must be
     * exactly 4 characters.
     */
    private void rigisterNow(){
        if(!RegexUtils.isMobileExact(etPhone.getText().toString())){
            ToastUtils.showShortSafe("请输入正确的手机号码");
            return;
        }
        if (etAuthCode.getText().toString().length()!=4) {
            ToastUtils.showShortSafe("请检查验证码");
            return;
        }
        if(TextUtils.isEmpty(etPassword.getText())){
            ToastUtils.showShortSafe("请输入密码");
            return;
        }
        if (etPassword.getText().length()<6) {
            ToastUtils.showShortSafe("密码长度不能小于6位");
            return;
        }
        if(TextUtils.isEmpty(etPasswordAgain.getText())){
            ToastUtils.showShortSafe("请确认密码");
            return;
        }
        if(!etPassword.getText().toString().equals(etPasswordAgain.getText().toString())){
            ToastUtils.showShortSafe("两次输入的密码不一致");
            return;
        }
        // The dialog appears only after every check has passed.
        loadingDialog.show();
        String tuijianCode = "";
        // The referral code is optional; if it is left blank, an empty string is sent.
        if(!TextUtils.isEmpty(etTuijianrenCode.getText().toString())){
            tuijianCode = etTuijianrenCode.getText().toString();
        }
        // Request code 2 routes the reply to the registration branch of `onSuccess`.
        httpRequest.register(etPhone.getText().toString(), etAuthCode.getText().toString(),
                tuijianCode, etPassword.getText().toString(), etPasswordAgain.getText().toString(),
                2, this);
    }

    //获取验证码
    private void getAuthCode(){
        if(!RegexUtils.isMobileExact(etPhone.getText().toString())){
            ToastUtils.showShortSafe("请输入正确的手机号码");
            return;
        }
        // The countdown starts before the request is sent. If the request fails on the network,
        // `onError` undoes it.
        timeCount.start();
        httpRequest.getPhoneCode(etPhone.getText().toString(), 1, this);
    }

    /**
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Makes the button usable again so a new code can be requested.
         */
        @Override
        public void onFinish() {               //计时完毕时触发
            btnGetAuthCode.setText("重新获取");
            btnGetAuthCode.setBackgroundColor(Color.WHITE);
            btnGetAuthCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {    //计时过程显示
            btnGetAuthCode.setClickable(false);
            // Integer division truncates, so 45300 ms left shows as 45 seconds.
            btnGetAuthCode.setText(millisUntilFinished / 1000 + "秒");
            btnGetAuthCode.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        // Code 1: status 1 stores the returned code; any other status shows the server's `msg`. A
        // reply missing these keys is only logged.
        if(requestCode == 1){
            try {
                if(result.getInt("status") == 1){
                    phoneCode = result.getString("data");
                }else{
                    ToastUtils.showShortSafe(result.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(requestCode == 2){
            try {
                // Code 2: status 1 shows success and closes the screen; any other status shows the
                // server's message.
                if(result.getInt("status") == 1){
                    ToastUtils.showLongSafe("注册成功");
                    finish();
                }else{
                    String msg = result.getString("msg");
                    ToastUtils.showLongSafe(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        // Every failed request shows the same toast, but only request 1 resets the countdown.
        ToastUtils.showShortSafe("请检查网络链接！");
        if (requestCode == 1) {
            timeCount.cancel();
            // `onFinish` is called directly because `CountDownTimer.cancel` does not invoke it,
            // and without it the button would stay disabled and grey.
            timeCount.onFinish();
        }
    }

    @Override
    public void onCancelled(int requestCode, Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int requestCode) {
        // Runs after each request, including the code request, during which the dialog was never
        // shown.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the views after the activity is destroyed.
        timeCount.cancel();
        super.onDestroy();
    }
}
