/*
 * Screen for requesting a withdrawal. On each resume it loads the withdrawable amount into
 * tvKtxed. A bank card is picked through BankcardsActivity and comes back through onActivityResult
 * into cardId. The submit button checks the entered amount against the loaded figure and then
 * sends it with the card id. A success reply shows a dialog, and its OK closes the screen.
 */
package com.belvodex.activity.shangjia;

import android.content.Intent;
import android.os.Bundle;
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
import com.belvodex.activity.me.BankcardsActivity;
import com.belvodex.entity.BankCard;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

public class SQTXActivity extends AppCompatActivity {
    @BindView(R.id.tv_ktxed)
    TextView tvKtxed;
    @BindView(R.id.btn_sel_bank_card)
    Button btnSelBankCard;
    @BindView(R.id.et_tx_jin_e)
    EditText etTxJinE;
    @BindView(R.id.tv_txsm)
    TextView tvTxsm;
    /**
     * Stays null until a card comes back from the chooser, and submission is refused while it is
     * empty.
     */
    private String cardId;
    /**
     * Request codes passed to HttpRequest so the balance query and the submit call can be told
     * apart.
     */
    private static final int REQUEST_BALANCE_SUM = 1;
    private static final int REQUEST_SUBMIT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqtx);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The amount is fetched on every resume rather than once in onCreate, so it is reloaded
        // after returning from the card chooser.
        getTxje();
    }

    private void getTxje() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.yetx(3, REQUEST_BALANCE_SUM, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The submit checks later parse this text as a double, and the withdraw-all button
                // copies it.
                tvKtxed.setText(result.optString("txed"));
            }
        });
    }

    @OnClick({R.id.btn_submit, R.id.btn_sel_bank_card, R.id.btn_tx_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The empty check runs first, so the parseDouble calls below never get empty text.
                // Example with a loaded amount of 500: entering 600 fails the balance check.
                // Entering 50 passes it but is rejected by the minimum of 100. Entering 150 with a
                // card chosen is submitted.
                if (TextUtils.isEmpty(etTxJinE.getText())) {
                    ToastUtils.showShort("请输入提现金额");
                } else if (Double.parseDouble(etTxJinE.getText().toString()) > Double.parseDouble(tvKtxed.getText().toString())) {
                    ToastUtils.showShort("提现金额超余额");
                } else if (TextUtils.isEmpty(cardId)) {
                    ToastUtils.showShort("请选择银行卡");
                } else if (0 == Double.parseDouble(etTxJinE.getText().toString())) {
                    ToastUtils.showShort("请输入提现金额");
                }else if (Double.parseDouble(etTxJinE.getText().toString()) < 100){
                    ToastUtils.showShort("提现金额不能小于100");
                } else {
                    HttpRequest httpRequest = new HttpRequest();
                    httpRequest.yetxSubmit(3, cardId, etTxJinE.getText().toString(), REQUEST_SUBMIT, new HttpResultImpl() {
                        @Override
                        public void handleSuccess(JSONObject result) {
                            new ZQShowView(SQTXActivity.this).setText(result.optString("msg", "提交成功")).setOkListener(new OnOkListener() {
                                @Override
                                public void onOk() {
                                    SQTXActivity.this.finish();
                                }
                            }).show();
                        }
                    });
                }
                break;
            case R.id.btn_sel_bank_card:
                selBankCard();
                break;
            case R.id.btn_tx_all:
                // Copies the loaded amount exactly as shown, so it must still pass the same checks
                // on submit.
                etTxJinE.setText(tvKtxed.getText().toString());
                break;
            default:
                break;
        }
    }

    private void selBankCard() {
        Intent intent = new Intent(this, BankcardsActivity.class);
        intent.putExtra("BeChooser",true);
        // 0x123 identifies this request in onActivityResult, and the true extra opens the card
        // list as a picker.
        startActivityForResult(intent, 0x123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x123 && resultCode == BankcardsActivity.RET_BANK_ITEM) {
            BankCard bankCard = (BankCard) data.getSerializableExtra("bankcard");
            String cardno = bankCard.getCart_no();
            btnSelBankCard.setText(cardno);
            cardId = bankCard.getId();
        }
    }
}
