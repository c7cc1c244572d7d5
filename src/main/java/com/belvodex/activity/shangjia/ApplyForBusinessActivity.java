/*
 * Collects a merchant application (shop name, a province/city/county picked in cascading pickers,
 * a detailed address and two photos) and sends it in one request. A photo button stores its slot
 * in `type` (1 licence, 2 storefront) and opens an album/camera sheet. The TakePhoto base class
 * crops and compresses the image, and `takeSuccess` uploads it. The upload callback keeps the
 * returned path in `yyzz_url` or `dpsh_url` and shows a thumbnail. `submit` checks every field in
 * a fixed order and, on success, marks the user type in shared preferences and closes after the
 * dialog is confirmed.
 */
package com.belvodex.activity.shangjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.listeners.OnItemPickListener;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.activity.me.MessageInfoActivity;
import com.belvodex.constant.Constant;
import com.belvodex.customeviews.DHButton;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.AddressSelUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import java.io.File;

import org.json.JSONObject;

/**
 * 申请成为商家界面
 */
public class ApplyForBusinessActivity extends TakePhotoActivity {

    @BindView(R.id.btn_sel_province)
    DHButton btnSelProvince;
    @BindView(R.id.btn_sel_city)
    DHButton btnSelCity;
    @BindView(R.id.btn_sel_county)
    DHButton btnSelCounty;
    Button btnSubmit;
    @BindView(R.id.ibtn_yyzz)
    ImageButton ibtnYyzz;
    @BindView(R.id.ibtn_dptp)
    ImageButton ibtnDptp;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_shop_address)
    EditText etShopAddress;
    @BindView(R.id.btn_accepet)
    Button btnAccepet;
    /**
     * Region values start as empty strings, not null, so the pickers' guards and `submit`'s
     * `isEmpty` checks treat "never picked" and "cleared by a higher-level pick" the same way.
     */
    private String province = "";
    private String city = "";
    private String cunty = "";
    /**
     * Relative image paths returned by the upload; they stay null until an upload succeeds, and
     * `submit` refuses to send while either is empty.
     */
    private String yyzz_url = null;
    private String dpsh_url = null;
    /**
     * Photo slot for the next picked image. `selImage` sets it before the sheet opens, and both
     * `takeSuccess` and the upload callback read it to choose the server field and the target
     * thumbnail.
     */
    private int type = 1;
    private HttpRequest httpRequest = null;
    /**
     * A fresh temp-file location is assigned on each sheet choice and handed to TakePhoto as the
     * crop output.
     */
    private Uri photoUri = null;

    /**
     * Created lazily on first use and then reused, so the listener is attached only once.
     */
    private ZQAlertBottomView zqAlertBottomView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_business);
        ButterKnife.bind(this);
        initData();
        // Routes through `onViewClicked` to `accpect`, which flips the selected state once, so the
        // agreement starts out accepted.
        btnAccepet.performClick();
    }

    private void initData() {
        httpRequest = new HttpRequest();
    }

    @OnClick({R.id.btn_sel_province, R.id.btn_sel_city, R.id.btn_sel_county, R.id.btn_submit, R.id.ibtn_yyzz, R.id.ibtn_dptp,
            R.id.btn_xieyi, R.id.btn_accepet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                //提交
                submit();
                break;
            case R.id.btn_sel_province:
                //选择省份
                popProvince();
                break;
            case R.id.btn_sel_city:
                //选择城市
                popCity();
                break;
            case R.id.btn_sel_county:
                //选择县城
                popDesc();
                break;
            case R.id.btn_accepet:
                //是否接受协议
                accpect(view);
                break;
            case R.id.ibtn_yyzz:
                //营业执照照片
                selImage(1, 1);
                break;
            case R.id.ibtn_dptp:
                //店铺照片
                selImage(2, 2);
                break;
            case R.id.btn_xieyi:
                //查看商家注册协议
                Intent itn=new Intent(this, MessageInfoActivity.class);
                itn.putExtra("title","众惠宝商家注册协议");
                itn.putExtra("arrtical_id","1255");
                startActivity(itn);
                break;

        }
    }


    /**
     * 选择照片成功后
     *
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Slot 1 uploads under the field name "licence" and slot 2 under "men_img". The compressed
        // path is used because compression is switched on in `pickerPhoto`.
        if (type == 1) {
            uploadImage("licence", result.getImage().getCompressPath());
        }
        if (type == 2) {
            uploadImage("men_img", result.getImage().getCompressPath());
        }
    }

    /**
     * 选择图片
     *
     * @param isCapture
     */
    private void pickerPhoto(boolean isCapture) {
        CropOptions cropOptions = new CropOptions.Builder().create();

        // Caps the output at `Constant.MAX_IMG_SIZE` and a pixel limit of 1024. It must be set
        // before picking so that `takeSuccess` gets a compressed path.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(Constant.MAX_IMG_SIZE).setMaxPixel(1024).create();
        getTakePhoto().onEnableCompress(compressConfig, true);
        // Both branches crop into `photoUri`, so `selPhoneWay` must set it first.
        if (isCapture) {
            getTakePhoto().onPickFromCaptureWithCrop(photoUri, cropOptions);
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(photoUri, cropOptions);
        }
    }


    /**
     * 显示下方选择方式的弹出框
     */
    private void setDialog() {
        if (zqAlertBottomView == null) {
            String[] items = {"相册", "拍照"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Sheet index 0 is the album and 1 is the camera, matching the item order
                    // above.
                    selPhoneWay(position);
                }
            });
        }
        zqAlertBottomView.show();
    }

    /**
     * 选择相册或者拍照去寻找图片
     *
     * @param position 0:相册，1：拍照
     */
    public void selPhoneWay(int position) {
        // The millisecond timestamp gives each pick its own file under `<package>/temp/` on
        // external storage. The parent folders are created so the crop step has a place to write.
        File file = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        photoUri = Uri.fromFile(file);

        switch (position) {
            case 0:
                pickerPhoto(false);
                //从相册选图片
                break;
            case 1:
                //拍照
                pickerPhoto(true);
                break;
        }
    }

    /**
     * 提交申请信息
     */
    private void submit() {
        // Only the first failing check shows a toast, in this order: name, province, city, county,
        // address, licence, storefront photo, agreement. `TextUtils.isEmpty` treats null and ""
        // alike.
        if (TextUtils.isEmpty(etShopName.getText())) {
            ToastUtils.showShortSafe("店铺名不能为空");
        } else if (TextUtils.isEmpty(province)) {
            ToastUtils.showShortSafe("请选择省份");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtils.showShortSafe("请选择市");
        } else if (TextUtils.isEmpty(cunty)) {
            ToastUtils.showShortSafe("请选择县");
        } else if (TextUtils.isEmpty(etShopAddress.getText())) {
            ToastUtils.showShortSafe("请输入详细地址");
        } else if (TextUtils.isEmpty(yyzz_url)) {
            ToastUtils.showShortSafe("请上传营业执照");
        } else if (TextUtils.isEmpty(dpsh_url)) {
            ToastUtils.showShortSafe("门头照片");
        } else if (!btnAccepet.isSelected()) {
            ToastUtils.showShortSafe("请同意众惠宝用户注册协议");
        } else {
            // Sends the trimmed-free raw text of both fields plus the picked regions and stored
            // image paths; the request runs only after every check above has passed.
            httpRequest.upShop(etShopName.getText().toString(), etShopAddress.getText().toString(),
                    province, city, cunty, yyzz_url, dpsh_url, 1, new HttpResultImpl() {
                        @Override
                        public void handleSuccess(JSONObject result) {
                            // The flag is written on success only; a failed request leaves the
                            // stored user type unchanged.
                            SPUtils.share().put("user_type2", "1");
                            // Shows the server's `msg` or a default; the screen closes only when
                            // the user confirms the dialog.
                            new ZQShowView(ApplyForBusinessActivity.this).setText(result.optString("msg", "提交成功"))
                                    .setOkListener(new OnOkListener() {
                                        @Override
                                        public void onOk() {
                                            finish();
                                        }
                                    }).show();
                        }

                        @Override
                        public void handleFail(JSONObject result) {
                            new ZQShowView(ApplyForBusinessActivity.this).setText(result.optString("msg", "申请失败"))
                                    .show();
                        }
                    });
        }
    }

    /**
     * 上传图片
     *
     * @param mtype
     * @param imgPath
     */
    private void uploadImage(String mtype, String imgPath) {
        // Builds a separate `HttpRequest` with this Activity as context for each upload instead of
        // reusing the field instance.
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.shopUploadImg(mtype, imgPath, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                ToastUtils.showShortSafe(result.optString("msg", "上传成功"));
                // `result` holds a relative path. It is stored raw for `submit` and prefixed with
                // the image host only for the 100×100 preview.
                String imgUrl = result.optString("result");
                if (type == 1) {
                    yyzz_url = imgUrl;
                    Glide.with(ApplyForBusinessActivity.this)
                            .load("http://img.shop.example/" + imgUrl)
                            .override(100, 100)
                            .into(ibtnYyzz);
                }
                if (type == 2) {
                    dpsh_url = imgUrl;
                    Glide.with(ApplyForBusinessActivity.this)
                            .load("http://img.shop.example/" + imgUrl)
                            .override(100, 100)
                            .into(ibtnDptp);
                }
            }

        });
    }


    /**
     * 选择图片
     */
    private void selImage(int type, int req) {
        // Only the slot is stored here. The actual pick happens after the user chooses album or
        // camera in the sheet.
        this.type = type;
        setDialog();
    }

    /**
     * 是否同意协议
     *
     * @param view
     */
    private void accpect(View view) {
        // The selected state is the only record of acceptance, and `submit` reads it through
        // `btnAccepet.isSelected()`.
        view.setSelected(!view.isSelected());
    }

    /**
     * 选择省份
     */
    private void popProvince() {
        AddressSelUtils.popProvince(this, new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // A new province resets city and county in both text and value, so `submit` blocks
                // until they are picked again.
                btnSelProvince.setText(item);
                btnSelCity.setText("请选择");
                btnSelCounty.setText("请选择");
                province = item;
                city = cunty = "";
            }
        });
    }

    /**
     * 选择城市
     */
    private void popCity() {
        // Does nothing until a province is chosen, because the city list is looked up by province.
        if (!TextUtils.isEmpty(province)) {
            AddressSelUtils.popCity(province, this, new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    btnSelProvince.setText(province);
                    btnSelCity.setText(item);
                    btnSelCounty.setText("请选择");
                    // Clearing `cunty` forces a new county pick that belongs to the new city.
                    city = item;
                    cunty = "";
                }
            });
        }
    }

    /**
     * 选择县区
     */
    private void popDesc() {
        // Needs both province and city, since the county list is looked up by the pair.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            AddressSelUtils.popDesc(province, city, this, new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    btnSelProvince.setText(province);
                    btnSelCity.setText(city);
                    btnSelCounty.setText(item);
                    cunty = item;
                }
            });
        }
    }
}
