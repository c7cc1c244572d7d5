/*
 * Handles sign-in with a phone number and password, and routes to registration or password
 * recovery. login checks the fields in order and sends the request with code 1 through
 * HttpRequest, which reports back through this activity's HttpResult methods. onSuccess stores the
 * returned profile in SPUtils, starts MainActivity on a fresh task and fires follow-up HttpUtils
 * calls. The error, cancel and finish callbacks are empty, so those outcomes produce no message
 * here.
 */
package com.belvodex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.activity.register.RegisterActivity;
import com.belvodex.customeviews.ClearEditText;
import com.belvodex.customeviews.LoadingDialog;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResult;
import com.belvodex.http.HttpUtils;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.RegexUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class LoginActivity extends AppCompatActivity implements HttpResult {


    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_forget_pwd)
    Button btnForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    Button btnRegister;

    private LoadingDialog loadingDialog = null;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        loadingDialog = new LoadingDialog(this, "正在登录");
        httpRequest = new HttpRequest();
    }

    /**
     * ibtn_back has no bound field; this click binding alone wires it.
     */
    @OnClick({R.id.ibtn_back, R.id.btn_login, R.id.btn_register, R.id.btn_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_register:
                Tools.toActivity(this, RegisterActivity.class);
                break;
            case R.id.btn_forget_pwd:
                toFogetPWDActivity();
                break;
        }
    }

    private void login() {
        // The empty check comes first, so a blank field gets its own message before the format
        // check runs.
        if(TextUtils.isEmpty(etPhone.getText())){
            ToastUtils.showShortSafe("请输入手机号");
            return;
        }
        if(!RegexUtils.isMobileExact(etPhone.getText().toString())){
            ToastUtils.showShortSafe("请输入正确的手机号码");
            return;
        }
        if( TextUtils.isEmpty( etPassword.getText())){
            ToastUtils.showShortSafe("请输入密码");
            return;
        }
        // The 1 passed here comes back as requestCode in onSuccess, which acts only on that value.
        httpRequest.login(etPhone.getText().toString(), etPassword.getText().toString(), 1, this);
    }

    private void toFogetPWDActivity() {
        Tools.toActivity(this, ForgotPWdActivity.class);
    }

    private void setShowPwd() {
    }


    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        if(requestCode==1){
            try {
                // A status other than 1 skips storage and navigation but still shows the server's
                // msg below.
                if(result.getInt("status")==1){
                    // Each getString throws JSONException on a missing key, and all reads finish
                    // before the first put, so a partial reply writes nothing, shows no toast and
                    // stays on this screen.
                    JSONObject bm = result.getJSONObject("result");
                    String user_id = bm.getString("user_id");
                    String nickname = bm.getString("nickname");
                    String head_pic = bm.getString("head_pic");
                    String user_type1 =bm.getString("user_type1");
                    String user_type2 = bm.getString("user_type2");
                    String user_type3 = bm.getString("user_type3");
                    String type = bm.getString("type");
                    String headPic= bm.getString("head_pic");
                    // The isLogin flag plus the user fields form the saved session, keyed by these
                    // names.
                    SPUtils.share().put("isLogin", true);
                    SPUtils.share().put("user_id", user_id);
                    SPUtils.share().put("nickname", nickname);
                    SPUtils.share().put("head_pic", head_pic);
                    SPUtils.share().put("user_type1",user_type1);
                    SPUtils.share().put("user_type2", user_type2);
                    SPUtils.share().put("user_type3", user_type3);
                    SPUtils.share().put("type", type);
                    SPUtils.share().put("head_pic", headPic);
                    SPUtils.share().put("phone", etPhone.getText().toString());
                    // NEW_TASK with CLEAR_TASK drops every activity in the current task, so
                    // pressing back from MainActivity does not return here.
                    Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    // These refresh calls come after finish, which only requests the close, so
                    // they still run within this callback.
                    HttpUtils.refreshIndentify();
                    HttpUtils.isSetPayPwd();
                    HttpUtils.isIdentityVerify();
                    HttpUtils.appIndex();
                }
                // Shown for both outcomes, so a failed login shows the server's reason.
                ToastUtils.showShortSafe(result.getString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
}
