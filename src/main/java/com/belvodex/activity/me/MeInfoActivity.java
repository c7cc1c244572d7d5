/*
 * Profile screen built on TakePhotoActivity that loads the user's data from the server, changes
 * the avatar and saves the real name and ID number. The avatar path runs from setDialog, which
 * offers gallery or camera, to selPhoneWay, which creates a temp file and stores its Uri in
 * photoUri. pickerPhoto then asks TakePhoto for a cropped image at that Uri, and takeSuccess
 * uploads it. A successful upload writes the new relative path to the "head_pic" preference, which
 * MeFragment reads on resume. loadInfo runs each time the window regains focus.
 */
package com.belvodex.activity.me;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.http.HttpUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnItemClickListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import java.io.File;

import org.json.JSONObject;

public class MeInfoActivity extends TakePhotoActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.btn_change_photo)
    Button btnChangePhoto;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_identify)
    EditText etIdentify;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rl_dj)
    RelativeLayout rlDj;


    private int REQUEST_CODE = 0x120;

    /**
     * Hold the last values received from the server; headPicUrl is replaced after each successful
     * upload.
     */
    private String headPicUrl = "";
    private String mobile = "";
    private String zc_regoin = "";
    private String idcode = "";
    private String real_name = "";

    private Uri photoUri = null;
    /**
     * Created in initData, which onCreate calls before any click or focus change can reach a
     * network method.
     */
    private HttpRequest httpRequest = null;
    private ZQAlertBottomView zqAlertBottomView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleView.setTitleText("个人信息");
        httpRequest = new HttpRequest();

        // Shows the cached avatar at once, before loadInfo returns; an empty preference leads to a
        // failed load and the default drawable.
        Glide.with(this)
                .load("http://shop.example/" + SPUtils.share().getString("head_pic"))
                .error(R.drawable.bg_head_pic_man)
                .into(civPhoto);



    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The profile is fetched again every time the window regains focus, for example after the
        // bottom dialog or the photo picker closes. The name and ID fields take the server values
        // only while both are empty, so unsaved typing stays.
        if (hasFocus) {
            loadInfo();
        }
    }

    @OnClick({R.id.civ_photo, R.id.btn_change_photo, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_photo:
            case R.id.btn_change_photo:
                changeHeadPic();
                break;
            case R.id.btn_save:
                updataInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the file at photoUri instead of reading the path from result. This works because
     * selPhoneWay sets photoUri before the picker starts, and TakePhoto writes the crop to that
     * Uri.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        updataHeadPic(photoUri.getPath());
    }

    private void changeHeadPic() {
        setDialog();
    }

    private void pickerPhoto(boolean isCapture) {
        // A 1:1 crop with 300 by 300 output keeps the avatar square at a fixed size.
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .setOutputX(300)
                .setOutputY(300)
                .create();

        if (isCapture) {
            getTakePhoto().onPickFromCaptureWithCrop(photoUri, cropOptions); //拍照
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(photoUri, cropOptions); //相册
        }
    }

    private void setDialog() {
        // Built once and reused. The item order fixes the positions handled in selPhoneWay: 0 is
        // the gallery and 1 is the camera.
        if (zqAlertBottomView == null) {
            String[] items = {"相册", "拍照"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selPhoneWay(position);
                }
            });
        }

        zqAlertBottomView.show();
    }

    public void selPhoneWay(int position) {
        //创建文件的路径对象
        File file = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) //如果文件的目录不存在)
        {
            file.getParentFile().mkdirs();//创建目录
        }

        //获取文件的uri路径
        photoUri = Uri.fromFile(file);
        // A position other than 0 or 1 starts no picker, though photoUri has already been
        // replaced.
        switch (position) {
            case 0:
                //相册
                pickerPhoto(false);
                break;
            case 1:
                //拍照
                pickerPhoto(true);
                break;
        }
    }

    private void updataHeadPic(String imgPath) {
        httpRequest.upload_head(imgPath, 3, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                new ZQShowView(MeInfoActivity.this)
                        .setText("头像上传成功")
                        .show();
                // The "result" field holds the path relative to the server base. Saving it lets
                // MeFragment show the new avatar without another request.
                headPicUrl = result.optString("result");
                SPUtils.share().put("head_pic", headPicUrl);
                Glide.with(MeInfoActivity.this)
                        .load("http://shop.example/" + headPicUrl)
                        .into(civPhoto);

                // Sets the "needrefresh" preference flag for other screens to read; this class
                // only writes it.
                SPUtils.share().put("needrefresh", true);
            }

            @Override
            public void handleFail(JSONObject result) {
                new ZQShowView(MeInfoActivity.this)
                        .setText(result.optString("msg", "上传失败"))
                        .show();
            }
        });
    }

    private void loadInfo() {
        httpRequest.meInfo(1, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONObject bm = result.optJSONObject("result");
                String headPic = bm.optString("user_head_pic");
                mobile = bm.optString("mobile");
                zc_regoin = bm.optString("zc_regoin");
                real_name = bm.optString("real_name");
                idcode = bm.optString("idcode");
                String level=bm.optString("dengji");

                // Level, mobile and region are display-only and are overwritten on every load.
                tvUserType.setText(level);
                tvUserName.setText(mobile);
                tvAddress.setText(zc_regoin);
                // The server values are filled in only when both fields are empty; if the user has
                // typed in either one, neither is overwritten.
                if (TextUtils.isEmpty(etIdentify.getText()) && TextUtils.isEmpty(etName.getText())) {
                    etIdentify.setText(idcode);
                    etName.setText(real_name);
                }

                // The avatar is loaded again from the server's path, so a change made on another
                // device also shows here.
                Glide.with(MeInfoActivity.this)
                        .load("http://shop.example/" + headPic)
                        .error(R.drawable.bg_head_pic_man)
                        .into(civPhoto);
            }
        });
    }

    private void updataInfo() {
        // The name is checked before the ID, so only the first missing field is reported.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.showShortSafe("请输入姓名");
        } else if (TextUtils.isEmpty(etIdentify.getText())) {
            ToastUtils.showShortSafe("请输入身份证");
        } else {
            httpRequest.meInfoUpdate(etName.getText().toString(), etIdentify.getText().toString(), 2, new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    new ZQShowView(MeInfoActivity.this)
                            .setText("修改成功！")
                            .show();

                    // After the server accepts the change, the user is marked as identity-verified
                    // locally, then HttpUtils.refreshIndentify is called.
                    SPUtils.share().put("isIdentityVerify", true);
                    HttpUtils.refreshIndentify();
                }

                @Override
                public void handleFail(JSONObject result) {
                    new ZQShowView(MeInfoActivity.this)
                            .setText(result.optString("msg", "信息修改失败"))
                            .show();
                }
            });
        }
    }
}
