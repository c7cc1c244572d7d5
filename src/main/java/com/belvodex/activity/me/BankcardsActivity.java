/*
 * Lists the user's bank cards and reloads them from bankCardList each time the window gains focus,
 * so a card added in AddBankCardActivity appears on return. The title's right icon opens the
 * add-card screen only when the is_smrz preference is true; otherwise a dialog leads to
 * MeInfoActivity. When started with a BeChooser extra, tapping a card sends it back to the caller
 * and closes; without that extra, taps do nothing.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvodex.R;
import com.belvodex.activity.me.adapter.BankCardAdapter;
import com.belvodex.entity.BankCard;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.smile.titlebar.OnIconRightBtnClickListener;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import org.json.JSONObject;

/**
 * 我的银行卡
 */
public class BankcardsActivity extends AppCompatActivity {
    /**
     * Passed to setResult as the result code, so the caller compares its resultCode, not its
     * request code, with this value.
     */
    public static int RET_BANK_ITEM = 4387;

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.list_content)
    ListView listContent;

    private BankCardAdapter adapter = null;
    private boolean isBeChooser = false;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcards);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            loadData();
        }
    }

    private void initData() {
        titleView.setTitleText("我的银行卡");
        httpRequest = new HttpRequest();
        // Only the presence of the extra matters; its value is never read.
        isBeChooser = getIntent().hasExtra("BeChooser");
        adapter = new BankCardAdapter();
        listContent.setAdapter(adapter);
    }

    private void initEvent() {
        titleView.setOnIconRightBtnClickListener(new OnIconRightBtnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.share().getBoolean("is_smrz", false)) {
                    IntentUtils.toActivity(BankcardsActivity.this, AddBankCardActivity.class);
                } else {
                    new ZQShowView(BankcardsActivity.this)
                            .setText("请先实名认证!")
                            .setOkListener(new OnOkListener() {
                                @Override
                                public void onOk() {
                                    IntentUtils.toActivity(BankcardsActivity.this, MeInfoActivity.class);
                                }
                            })
                            .show();

                }

            }
        });

        listContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isBeChooser) {
                    // The tapped position indexes the adapter's data list directly; putExtra needs
                    // BankCard to be Serializable or Parcelable.
                    BankCard bankCard = adapter.datas.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("bankcard", bankCard);
                    setResult(RET_BANK_ITEM, intent);
                    finish();
                }
            }
        });
    }

    private void loadData() {
        httpRequest.bankCardList(1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // The list is cleared and then filled from the result field, parsed as a JSON
                // array of BankCard, so each reload replaces the old cards instead of appending.
                adapter.datas.clear();
                adapter.addAll(GsonUtil.parseJsonArrayWithGson(result.optString("result"), BankCard.class));
            }
        });
    }
}
