/*
 * Form that collects cardholder name, phone, card number and bank name, and submits them with
 * HttpRequest.addBankCard. As the card number is typed, the bank field is filled from GetBank
 * whenever the number passes GetBank.checkBankCard. Submitting checks the name, number and bank
 * fields for emptiness in that order, then checks the card format again before sending. A success
 * dialog closes the screen on OK; a failure dialog shows the server's msg text.
 */
package com.belvodex.activity.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GetBank;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class AddBankCardActivity extends AppCompatActivity {
    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_bank_num)
    EditText etBankNum;
    @BindView(R.id.et_bank_type)
    EditText etBankType;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initData() {
        titleView.setTitleText("添加银行卡");
        // Created before any tap, so submit can use it directly.
        httpRequest = new HttpRequest(this);
    }

    private void initEvent() {
        etBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs only past 6 characters and only for a number that passes the
                // check, e.g. six digits never fill the bank field; a number that later fails
                // leaves the old bank name in place.
                if (s.toString().length() > 6) {
                    if (GetBank.checkBankCard(s.toString())) {
                        etBankType.setText(GetBank.getname(s.toString()));
                    }
                }
            }
        });
    }

    //提交
    @OnClick(R.id.btn_submit)
    public void submit() {
        // Stops at the first empty field with a toast; the phone field is not checked, so an empty
        // phone is sent as an empty string.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.showShortSafe("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(etBankNum.getText())) {
            ToastUtils.showShortSafe("请输入银行卡号");
        } else if (TextUtils.isEmpty(etBankType.getText())) {
            ToastUtils.showShortSafe("请输入开户行");
        } else {
            // The number is checked again here because the bank field can be typed by hand, so a
            // filled bank name does not prove the number passed.
            if (GetBank.checkBankCard(etBankNum.getText().toString())) {
                httpRequest.addBankCard(etName.getText().toString(), etPhone.getText().toString(), etBankNum.getText().toString(),
                        etBankType.getText().toString(), 1, new HttpResultImpl() {
                            @Override
                            public void handleSuccess(JSONObject result) {
                                new ZQShowView(AddBankCardActivity.this)
                                        .setText("添加成功！")
                                        .setOkListener(new OnOkListener() {
                                            @Override
                                            public void onOk() {
                                                finish();
                                            }
                                        }).show();
                            }

                            @Override
                            public void handleFail(JSONObject result) {
                                // When the reply has no msg, the dialog shows an empty string.
                                new ZQShowView(AddBankCardActivity.this)
                                        .setText(result.optString("msg", ""))
                                        .show();
                            }
                        });
            } else {
                ToastUtils.showShortSafe("银行卡格式不正确");
            }
        }
    }
}
