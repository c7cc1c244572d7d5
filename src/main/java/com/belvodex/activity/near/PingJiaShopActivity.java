/*
 * Review form for a shop, with two rating bars, a text field and up to three photos. A photo comes
 * from the gallery or the camera through TakePhoto, with cropping and compression. Each result
 * reaches takeSuccess, is uploaded at once with uploadImgs, and the returned URL is appended to
 * imgData, which the adapter displays. Submitting sends the shop id, the text, the uploaded image
 * list and both ratings through sjpj, and the success dialog closes the screen.
 */
package com.belvodex.activity.near;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.shangjia.adapter.OnItemClickListener;
import com.belvodex.activity.shangjia.adapter.UploadImgAdapter;
import com.belvodex.constant.Constant;
import com.belvodex.entity.OpenShopImageData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.mutils.ToastUtils;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQAlertBottomView;
import com.smile.zqdialog.ZQShowView;

import java.io.File;
import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;

public class PingJiaShopActivity extends TakePhotoActivity {
    @BindView(R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.ratingbar_msxf)
    MaterialRatingBar ratingbarMsxf;
    @BindView(R.id.ratingbar_fwtd)
    MaterialRatingBar ratingbarFwtd;
    @BindView(R.id.et_pj_content)
    EditText etPjContent;
    @BindView(R.id.list_upload)
    RecyclerView listUpload;
    @BindView(R.id.ibtn_upload)
    ImageButton ibtnUpload;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private String shopid = null;
    /**
     * Shared with the adapter. It holds server URLs returned by uploads, not local paths, and its
     * size is what the upload button checks against MAX_NUM_IMGS.
     */
    private ArrayList<OpenShopImageData> imgData = null;
    private UploadImgAdapter adapter = null;
    public static final String SHOP_ID = "shop_id";
    private static final int MAX_NUM_IMGS = 3;
    private ZQAlertBottomView zqAlertBottomView = null;
    /**
     * A fresh temp file location is made for each source selection and handed to TakePhoto as the
     * output for capture and crop.
     */
    private Uri photoUri = null;
    private HttpRequest httpRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        httpRequest = new HttpRequest();
        shopid = getIntent().getStringExtra(SHOP_ID);
        //上传图片列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listUpload.setLayoutManager(layoutManager);
        imgData = new ArrayList<>();
        // The adapter wraps imgData but is attached to the RecyclerView only after the first
        // successful upload; its item click listener does nothing.
        adapter = new UploadImgAdapter(imgData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed copy is uploaded, not the original or cropped file.
        super.takeSuccess(result);
        //上传压缩图
        updateImg(result.getImage().getCompressPath());
    }

    @OnClick({R.id.ibtn_upload, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.ibtn_upload:
                // For example, once three images are uploaded, pressing the button shows the limit
                // toast and opens no source dialog.
                if (imgData.size() >= MAX_NUM_IMGS) {
                    ToastUtils.showShortSafe("最多上传"+MAX_NUM_IMGS+"张图片");
                    return;
                }
                selImage(1);
                break;
        }
    }

    private void submit() {
        // Nothing typed sends the empty string as the content.
        String content = "";
        if (!TextUtils.isEmpty(etPjContent.getText().toString())) {
            content = etPjContent.getText().toString();
        }
        Log.e("TGA", "评价提交");
        // Both ratings are sent as the bars' getProgress values.
        httpRequest.sjpj(shopid, content, imgData, ratingbarMsxf.getProgress(),
                ratingbarFwtd.getProgress(), new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(PingJiaShopActivity.this)
                                .setText("评价成功")
                                .setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        finish();
                                    }
                                })
                                .show();
                    }
                });
    }


    /**
     * 选择图片
     *
     * @param req
     */
    private void selImage(int req) {
        setDialog();
    }

    /**
     * 选择来源
     */
    private void setDialog() {
        // Built once and reused; position 0 picks the gallery and position 1 the camera through
        // onSelWap.
        if (zqAlertBottomView == null) {
            final String[] items = new String[]{"相册", "拍照"};
            zqAlertBottomView = new ZQAlertBottomView(this)
                    .setItemsText(items)
                    .setItemClickListener(new com.smile.zqdialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            onSelWap(position);
                        }
                    });
        }
        zqAlertBottomView.show();
    }

    /**
     * 选择图片来源
     */
    public void onSelWap(int position) {
        // The path is <external storage>/<package name>/temp/<current millis>.jpg, so each
        // selection gets a new file name, and the temp folder is created if it does not exist yet.
        File file = new File(Environment.getExternalStorageDirectory(),
                this.getPackageName() + "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        photoUri = Uri.fromFile(file);
        switch (position) {
            case 0:
                pickerPhoto(false);
                break;
            case 1:
                pickerPhoto(true);
                break;
        }
    }

    /**
     * 设置相关参数
     *
     * @param isCapture
     */
    private void pickerPhoto(boolean isCapture) {
        // Uses default crop options. Compression is capped at Constant.MAX_IMG_SIZE and 1024
        // pixels, and it is enabled before picking so that takeSuccess receives a compressed path.
        CropOptions cropOptions = new CropOptions.Builder().create();
        //压缩图片
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(Constant.MAX_IMG_SIZE).setMaxPixel(1024).create();
        this.getTakePhoto().onEnableCompress(compressConfig, true);
        if (isCapture) {
            getTakePhoto().onPickFromCaptureWithCrop(photoUri, cropOptions);
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(photoUri, cropOptions);
        }
    }

    /**
     * 上传图片
     *
     * @param imgPath
     */
    private void updateImg(String imgPath) {
        httpRequest.uploadImgs("pl", imgPath, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                // Setting the adapter on each success also makes the list redraw with the new
                // item; the server's "msg" is shown as a toast.
                String imgUrl = result.optString("result");
                imgData.add(new OpenShopImageData("", imgUrl));
                listUpload.setAdapter(adapter);
                ToastUtils.showShortSafe(result.optString("msg"));
            }
        });
    }
}
