/*
 * Collects a contact phone and feedback text and submits them. Both fields are checked in order,
 * and the first empty one shows a toast and stops. On a successful response a dialog is shown, and
 * the activity closes only when its OK is pressed.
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
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class FanKuiActivity extends AppCompatActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_kui);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {

        feedback();


    }

    private void feedback(){

        // TextUtils.isEmpty only checks for zero length, so a field holding just spaces passes and
        // is submitted.
        if(TextUtils.isEmpty(etPhone.getText())){

            ToastUtils.showShortSafe("请输入联系电话");
            return;

        }

        if(TextUtils.isEmpty(etContent.getText())){

            ToastUtils.showShortSafe("请输入反馈内容");
            return;

        }


        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.feedback(etPhone.getText().toString(), etContent.getText().toString(), new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {

                // finish runs from the dialog's OK listener, so the screen stays open until the
                // user acknowledges the result.
                new ZQShowView(FanKuiActivity.this).setText("提交成功").setOkListener(new OnOkListener() {
                    @Override
                    public void onOk() {
                        FanKuiActivity.this.finish();
                    }
                }).show();


            }
        });

    }
}
