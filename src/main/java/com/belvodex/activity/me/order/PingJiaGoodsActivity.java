/*
 * Lets the user review an order with three ratings, a text and up to three photos. The upload
 * button opens a bottom dialog offering album or camera, and the TakePhoto base class crops and
 * compresses the chosen picture. takeSuccess then uploads the compressed file, appends the
 * returned URL to imgData and refreshes the horizontal RecyclerView. Submit sends the order id,
 * the uploaded images, the three ratings and the text. On success, a dialog sets
 * OrderFragment.needRefrensh and finishes, so the order list reloads when it resumes.
 */
package com.belvodex.activity.me.order;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvodex.R;
import com.belvodex.activity.shangjia.adapter.OnItemClickListener;
import com.belvodex.activity.shangjia.adapter.UploadImgAdapter;
import com.belvodex.constant.Constant;
import com.belvodex.entity.OpenShopImageData;
import com.belvodex.entity.OrderData;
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

public class PingJiaGoodsActivity extends TakePhotoActivity {
    /**
     * Intent extra holding the OrderData under review; submit needs its order id.
     */
    public static final String ORDER_DATA = "order_data";
    /**
     * Checked before the picker opens; imgData only grows after a successful upload, so pending
     * uploads are not counted.
     */
    private static final int MAX_NUM_IMGS = 3;

    @BindView(R.id.iv_goods_pic) ImageView ivGoodsPic;
    @BindView(R.id.tv_goods_name) TextView tvGoodsName;
    @BindView(R.id.et_pj_content) EditText etPjContent;
    @BindView(R.id.ibtn_upload) ImageButton ibtnUpload;
    @BindView(R.id.list_upload) RecyclerView listUpload;
    @BindView(R.id.btn_submit) Button btnSubmit;
    // 评价
    @BindView(R.id.ratingbar_msxf) MaterialRatingBar ratingbarMsxf;
    @BindView(R.id.ratingbar_fwtd) MaterialRatingBar ratingbarFwtd;
    // 物流
    @BindView(R.id.ratingbar_wuliu) MaterialRatingBar ratingbarWuliu;
    @BindView(R.id.ly_wuliu) LinearLayout lyWuliu;

    private OrderData orderData = null;
    /**
     * Images already uploaded; the same list backs UploadImgAdapter, so additions are shown by
     * notifyDataSetChanged.
     */
    private ArrayList<OpenShopImageData> imgData = null;
    private UploadImgAdapter adapter = null;
    private ZQAlertBottomView zqAlertBottomView = null;
    /**
     * Output file for the current pick, replaced each time an option is chosen in the dialog.
     */
    private Uri photoUri = null;
    private HttpRequest httpRequest = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_jia);
        ButterKnife.bind(this);
        initData();
    }

    /** 初始化数据 */
    private void initData() {
        httpRequest = new HttpRequest(this);
        // Makes the logistics rating row visible so its rating bar can be set.
        lyWuliu.setVisibility(View.VISIBLE);
        orderData = (OrderData) getIntent().getSerializableExtra(ORDER_DATA);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listUpload.setLayoutManager(linearLayoutManager);

        imgData = new ArrayList<>();
        adapter = new UploadImgAdapter(imgData);
        listUpload.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    // 取得图片成功
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // 更新图片
        updateImg(result.getImage().getCompressPath());
    }

    @OnClick({R.id.ibtn_upload, R.id.btn_submit}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_upload:
                // With three images uploaded, a tap only shows a toast.
                if (imgData.size() >= MAX_NUM_IMGS)
                    ToastUtils.showShortSafe("最多上传" + MAX_NUM_IMGS + "张图片");
                else
                    selImage(1);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /** 提交评价 */
    private void submit(){
        // An empty text box sends an empty string as the content.
        String content = "";
        if (!TextUtils.isEmpty(etPjContent.getText().toString()))
            content = etPjContent.getText().toString();

        // The ratings are sent as getProgress values in the order Fwtd, Wuliu, Msxf; keep this
        // matching evaluate's parameter order.
        httpRequest.evaluate(orderData.getOrder_id(), imgData, ratingbarFwtd.getProgress(), ratingbarWuliu.getProgress(),
                ratingbarMsxf.getProgress(), content, new HttpResultImpl() {
                    @Override
                    public void handleSuccess(JSONObject result) {
                        new ZQShowView(PingJiaGoodsActivity.this).setText("评价成功")
                                .setOkListener(new OnOkListener() {
                                    @Override
                                    public void onOk() {
                                        // Set before finishing so the resumed order fragment
                                        // reloads and shows the new status.
                                        OrderFragment.needRefrensh = true;
                                        finish();
                                    }
                                }).show();
                    }
                });
    }

    /** 选择图片 */
    private void selImage(int req) {
        setDialog();
    }

    /** 设置dialog */
    private void setDialog() {
        // The dialog is built on the first tap and reused afterwards.
        if (zqAlertBottomView == null){
            // Index 0 opens the gallery and index 1 opens the camera, matching the switch in
            // onClick.
            String[] items = new String[]{"相册", "拍照" };
            zqAlertBottomView = new ZQAlertBottomView(this).setItemClickListener(new com.smile.zqdialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onClick(position);
                }
            }).setItemsText(items);
        }
        zqAlertBottomView.show();
    }

    public void onClick(int position) {
        // A new file on external storage, named by the current millisecond, under the package
        // name's temp folder.
        File file = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/temp/" + System.currentTimeMillis()
                + ".jpg");

        // Missing folders are created first so the cropped image has somewhere to be written.
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }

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

    private void pickerPhoto(boolean isCapture) {
        CropOptions cropOptions = new CropOptions.Builder().create();
        // Limits the compressed file to Constant.MAX_IMG_SIZE and its pixel dimension to 1024.
        CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(Constant.MAX_IMG_SIZE).setMaxPixel(1024).create();
        getTakePhoto().onEnableCompress(compressConfig, true);
        if (isCapture){
            getTakePhoto().onPickFromCaptureWithCrop(photoUri, cropOptions);
        }else{
            getTakePhoto().onPickFromGalleryWithCrop(photoUri, cropOptions);
        }
    }

    /** 最后选择完图片后进行更新 */
    private void updateImg(String imgPath) {
        // On success, the server's "result" string is stored as the image URL with an empty first
        // field, and its "msg" is shown as a toast.
        httpRequest.uploadImgs("pl", imgPath, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                String imgUrl = result.optString("result");
                imgData.add(new OpenShopImageData("", imgUrl));
                adapter.notifyDataSetChanged();
                ToastUtils.showShortSafe(result.optString("msg"));
            }
        });
    }
}
