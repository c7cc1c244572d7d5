/*
 * Shows a QR code that encodes a small JSON payload (the stored user_id as shop_id, plus an
 * amount), lets the user change the amount in a popup, and saves the code's layout to the image
 * gallery. onCreate encodes an amount of "0" right away. The popup's OK button sends the typed
 * amount back through setQRContent, which builds the JSON and hands it to an AsyncTask that draws
 * the bitmap off the main thread. The popup window, its view and its EditText are created once and
 * reused.
 */
package com.belvodex.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.belvodex.R;
import com.belvodex.customeviews.BasePopupWindow;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_link_code)
    ImageView ivLinkCode;
    @BindView(R.id.btn_set_money)
    Button btnSetMoney;
    @BindView(R.id.btn_save_img)
    Button btnSaveImg;
    @BindView(R.id.iv_code_layout)
    RelativeLayout codeLayout;
    private BasePopupWindow setMoneyPopWindow = null;
    private View setMoneyView = null;
    private Button btnCancel, btnOk;
    private EditText etMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        // Binding must come before initData, because the encoding task later writes into
        // ivLinkCode.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        setQRContent("0");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                setMoneyPopWindow.dismiss();
                break;
            case R.id.btn_ok:
                setMoneyPopWindow.dismiss();
                setQRContent(etMoney.getText().toString());
                break;
        }
    }

    @OnClick({R.id.btn_set_money, R.id.btn_save_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_set_money:
                popSetMoneyView();
                break;

            case R.id.btn_save_img:
                // The drawing cache renders the whole code layout, so the saved image matches what
                // is on screen, not only the QR bitmap. insertImage returns null when the gallery
                // insert fails, which selects the failure toast.
                codeLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = codeLayout.getDrawingCache();
                if (bitmap != null) {
                    if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + ".jpg", "") != null)
                        ToastUtils.showShortSafe("保存成功！");
                    else
                        ToastUtils.showShortSafe("保存失败！");
                    codeLayout.setDrawingCacheEnabled(false);
                }
                break;
        }
    }

    //弹出设置金额
    private void popSetMoneyView() {
        if (setMoneyPopWindow == null) {
            setMoneyPopWindow = new BasePopupWindow(this);
        }
        // Lookups, listeners and input filters are set up only on the first inflation, so the
        // typed amount stays in etMoney between openings.
        if (setMoneyView == null) {
            setMoneyView = LayoutInflater.from(this).inflate(R.layout.view_saoma_set_money, null);
            setMoneyPopWindow.setContentView(setMoneyView);
            setMoneyPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setMoneyPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            btnCancel = setMoneyView.findViewById(R.id.btn_cancel);
            btnOk = setMoneyView.findViewById(R.id.btn_ok);
            etMoney = setMoneyView.findViewById(R.id.et_money);
            btnCancel.setOnClickListener(this);
            btnOk.setOnClickListener(this);
            etMoney.setFilters(Tools.filterOfInputMoney());
        }
        // The button serves only as the anchor whose window the popup attaches to. Gravity.CENTER
        // with zero offsets places the popup in the middle.
        setMoneyPopWindow.showAtLocation((View) findViewById(R.id.btn_set_money), Gravity.CENTER, 0, 0);
    }


    //设置二维码信息
    private void setQRContent(String money) {
        try {
            // Null, empty and whitespace-only amounts are rejected with a toast. For "12.5" the
            // encoded text holds shop_id set to the stored user_id and money set to "12.5".
            if (money != null && !"".equals(money.trim())) {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("shop_id",SPUtils.share().getString("user_id"));
                jsonParams.put("money", money);
                createQRCodeWithLogo(jsonParams.toString());
            } else {
                ToastUtils.showShortSafe("文本信息不能为空！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void createQRCodeWithLogo(final String qrContent) {
        // Each call starts a separate task, so when two encodings overlap, the one that finishes
        // last sets the image.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // Encodes the text at 130 dp converted to pixels for this screen, black on white,
                // with the ic_launcher bitmap drawn in as the logo.
                return QRCodeEncoder.syncEncodeQRCode(qrContent, BGAQRCodeUtil.dp2px(ScanCodeActivity.this, 130), Color.BLACK, Color.WHITE, logoBitmap);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread, so the ImageView can be updated here. A
                // null bitmap means encoding failed.
                if (bitmap != null) {
                    ivLinkCode.setImageBitmap(bitmap);
                } else {
                    ToastUtils.showShortSafe("生成带logo的英文二维码失败");
                }
            }
        }.execute();
    }
}
