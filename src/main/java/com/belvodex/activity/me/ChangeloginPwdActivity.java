/*
 * Form for changing the login password with old, new and confirmation fields. Submit stops at the
 * first empty field with a toast, then sends all three values to HttpRequest.changeLoginPwd
 * without comparing the new password with its confirmation here. On success a dialog closes the
 * screen when OK is tapped; on failure a dialog shows the server's msg text.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class ChangeloginPwdActivity extends AppCompatActivity {
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.et_pwd_new_again)
    EditText etPwdNewAgain;

    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelogin_pwd);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initData() {
        httpRequest = new HttpRequest(this);
    }

    private void initEvent() {

    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (TextUtils.isEmpty(etPwdOld.getText())) {
            ToastUtils.showShortSafe("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(etPwdNew.getText())) {
            ToastUtils.showShortSafe("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(etPwdNewAgain.getText())) {
            ToastUtils.showShortSafe("请确认新密码");
            return;
        }
        // The new password and its confirmation are both sent as typed; any match check happens
        // outside this activity.
        httpRequest.changeLoginPwd(etPwdOld.getText().toString(), etPwdNew.getText().toString(), etPwdNewAgain.getText().toString(),
                1, new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(ChangeloginPwdActivity.this)
                                .setText("修改成功")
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
                        // A reply without msg shows an empty dialog.
                        new ZQShowView(ChangeloginPwdActivity.this)
                                .setText(result.optString("msg", ""))
                                .show();
                    }
                });
    }
}
