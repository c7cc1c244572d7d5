/*
 * Collects a shop application. On open it fetches goods categories and the user's existing shop
 * record, fills the form from that record, and shows the record's images in a horizontal list.
 * Tapping an image opens a gallery/camera sheet. TakePhoto compresses the result, which is then
 * either uploaded as a new image or used to replace the tapped one, depending on the tapped
 * position. The address field opens a map picker that returns an address and coordinates, and the
 * industry button opens a picker over the loaded categories.
 */
package com.belvodex.activity.shangjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.listeners.OnItemPickListener;

import com.baidu.mapapi.model.LatLng;
import com.belvodex.R;
import com.belvodex.activity.shangjia.adapter.OnItemClickListener;
import com.belvodex.activity.shangjia.adapter.UploadImgAdapter2;
import com.belvodex.constant.Constant;
import com.belvodex.entity.GoodsType;
import com.belvodex.entity.OpenShopImageData;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.AddressSelUtils;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SJSHXXActivity extends TakePhotoActivity {

    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_shop_ow)
    EditText etShopOw;
    @BindView(R.id.et_shop_address)
    EditText etShopAddress;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.btn_sel_hangye)
    Button btnSelHangye;
    @BindView(R.id.list_upload)
    RecyclerView listUpload;

    /**
     * Set only by the industry picker. The industry text from the existing shop record goes to the
     * button label but not here, so submitting needs a pick made on this screen.
     */
    private String industyID = null;

    /**
     * The same list object is handed to the adapter in initData, so the image row updates by
     * changing this list and then calling notifyDataSetChanged.
     */
    private ArrayList<OpenShopImageData> imgData = null;
    private UploadImgAdapter2 adapter = null;

    /**
     * Index of the tapped image cell. takeSuccess treats a value equal to imgData.size() as a
     * request to add a new image, and any smaller value as the index of the image to replace.
     */
    private int selImgPosition = 1;
    private HttpRequest httpRequest = null;
    /**
     * Filled asynchronously by getGoodsType and used as the option list for the industry picker.
     */
    private ArrayList<GoodsType> goodsTypes = new ArrayList<>();

    private String selAddress = "";
    /**
     * Set only from the map picker's result, so an address loaded from the shop record alone does
     * not pass the coordinate check in openShop.
     */
    private LatLng selLatLng = null;

    private ZQAlertBottomView zqAlertBottomView = null;
    private Uri photoUri = null;
    private final static int REQ_CODE = 291;

    /**
     * Comes from the shop record in showShopInfo and is passed to the map picker. It is still null
     * if the picker opens before that response arrives.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_shop);
        ButterKnife.bind(this);
        initData();
    }


    @OnClick({R.id.btn_submit, R.id.et_shop_address, R.id.btn_sel_hangye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                openShop();
                break;
            case R.id.et_shop_address:
                Intent intent = new Intent(this, ChooseAddressByMapActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, 258);
                break;
            case R.id.btn_sel_hangye:
                selHangye();
                break;
        }
    }


    /**
     * The adapter shares imgData and is attached before the two requests start, so their callbacks
     * only have to change the list and notify.
     */
    private void initData() {
        httpRequest = new HttpRequest(this);
        imgData = new ArrayList<>();
        adapter = new UploadImgAdapter2(imgData);
        listUpload.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listUpload.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selImage(position);
            }
        });
        getGoodsType();
        showShopInfo();
    }

    /**
     * 开店申请
     */
    private void openShop() {
        // Checks run top to bottom and stop at the first failure, showing one toast. The request
        // is sent only when every check passes.
        if (TextUtils.isEmpty(etShopName.getText())) {
            ToastUtils.showShortSafe("店铺名不能为空！");
        } else if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showShortSafe("联系电话不能为空！");
        } else if (TextUtils.isEmpty(etShopOw.getText())) {
            ToastUtils.showShortSafe("店铺所有人不能为空！");
        } else if (TextUtils.isEmpty(etShopAddress.getText())) {
            ToastUtils.showShortSafe("店铺地址不能为空！");
        } else if (TextUtils.isEmpty(industyID)) {
            ToastUtils.showShortSafe("请选择行业类别！");
        } else if (TextUtils.isEmpty(etDesc.getText())) {
            ToastUtils.showShortSafe("店铺描述不能为空！");
        } else if (selLatLng == null) {
            ToastUtils.showShortSafe("店铺经纬度位置不能为空！");
        } else {
            // Coordinates go out as one "longitude,latitude" string: latitude 31.2 with longitude
            // 121.5 becomes "121.5,31.2".
            httpRequest.upShops(etShopName.getText().toString(), etPhone.getText().toString(),
                    etShopOw.getText().toString(), etShopAddress.getText().toString(),
                    etDesc.getText().toString(), industyID, selLatLng.longitude + "," + selLatLng.latitude, new HttpResultImpl() {
                        @Override
                        public void handleSuccess(JSONObject result) {
                            // On success the server's msg is shown, or 提交成功 if msg is absent, and
                            // confirming the dialog closes the screen.
                            new ZQShowView(SJSHXXActivity.this)
                                    .setText(result.optString("msg", "提交成功"))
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
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // With two images (size 2), tapping position 2 uploads a new image, while tapping position
        // 0 replaces the image whose id is stored at index 0. Both branches use the compressed
        // path produced by the compression set up in pickerPhoto.
        if (selImgPosition == imgData.size()) {
            updateImg(result.getImage().getCompressPath());
        } else
            changeimg(imgData.get(selImgPosition).getId(), result.getImage().getCompressPath());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 258 is the request code used when launching the map picker. A null data intent leaves
        // the previous address and coordinates unchanged.
        if (requestCode == 258 && data != null) {//选择地址返回的对应参数
            selAddress = data.getStringExtra("address");
            selLatLng = data.getParcelableExtra("latLng");
            etShopAddress.setText(selAddress);
        }
    }


    /**
     * 选择照片
     *
     * @param position
     */
    private void selImage(int position) {
        selImgPosition = position;
        selectPic();
    }


    private void selectPic() {
        // The sheet is built on first use and reused for later taps.
        if (zqAlertBottomView == null) {
            String[] items = {"相册", "拍照"};
            zqAlertBottomView = new ZQAlertBottomView(this);
            zqAlertBottomView.setItemsText(items);
            zqAlertBottomView.setItemClickListener(new com.smile.zqdialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selPhoneWay(position);
                }
            });
        }
        zqAlertBottomView.show();
    }

    /**
     * Position 0 is the album item and position 1 the camera item, matching the order of the items
     * array in selectPic. Any other position sets photoUri but launches nothing.
     */
    public void selPhoneWay(int position) {
        // Each pick gets its own file under external storage, named from the current time, and
        // missing parent folders are created first.
        File file = new File(Environment.getExternalStorageDirectory(), getPackageName() +
                "/temp/" + System.currentTimeMillis() + ".jpg");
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
     * 打开选择图片窗口
     *
     * @param isCapture
     */
    private void pickerPhoto(boolean isCapture) {
        CropOptions cropOptions = new CropOptions.Builder().create();
        // Output is capped at 1024 pixels and at Constant.MAX_IMG_SIZE in file size.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(Constant.MAX_IMG_SIZE)
                .setMaxPixel(1024)
                .create();
        // Compression has to be enabled before the pick starts, because takeSuccess reads
        // getCompressPath.
        getTakePhoto().onEnableCompress(compressConfig, true);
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
        httpRequest.uploadShops2(imgPath, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                ToastUtils.showShortSafe("上传成功！");
                // The server returns the new image's id and its URL under result. The id is kept
                // so that a later replacement of this image can send it to uploadShopsUpdate.
                String id = result.optString("id");
                String imgUrl = result.optString("result");
                OpenShopImageData openShopImageData = new OpenShopImageData(id, imgUrl);
                imgData.add(openShopImageData);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void changeimg(String id, String path) {
        httpRequest.uploadShopsUpdate(path, id, new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                ToastUtils.showShortSafe("上传成功！");
                String imgUrl = result.optString("result");
                // Only the URL changes and the image keeps its id, so replacing it again targets
                // the same server record.
                imgData.get(selImgPosition).setImage_url(imgUrl);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 获取商品分类
     */
    private void getGoodsType() {
        httpRequest.getGoodsType(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONArray data = result.optJSONArray("result");
                // Categories are appended in server order, which is the order the picker shows
                // them.
                for (int i = 0; i < data.length(); i++) {
                    GoodsType goodsType = new GoodsType(data.optJSONObject(i));
                    goodsTypes.add(goodsType);
                }
            }
        });
    }


    private void showShopInfo() {
        httpRequest.myShopInfo(new HttpResultImpl() {
            @Override
            public void handleSuccess(JSONObject result) {
                JSONObject data  = result.optJSONObject("result");
                String shop_name = data.optString("shop_name");
                String people = data.optString("people");
                String phone = data.optString("phone");
                String address = data.optString("address");
                String business = data.optString("business");
                String ind = data.optString("industry");
                city = data.optString("city");
                etShopName.setText(shop_name);
                etShopOw.setText(people);
                etPhone.setText(phone);
                etShopAddress.setText(address);
                etDesc.setText(business);
                btnSelHangye.setText(ind);
                JSONArray images = result.optJSONArray("images");
                // Images are inserted at indexes 0, 1, 2 and so on, so the record's images come,
                // in server order, before any image added earlier in this session.
                for (int i = 0; i < images.length(); i++) {
                    OpenShopImageData openShopImageData = new OpenShopImageData(images.optJSONObject(i));
                    imgData.add(i, openShopImageData);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The picker lists whatever goodsTypes holds at that moment. Picking sets both the button
     * label (the item's mobile_name) and industyID.
     */
    private void selHangye() {
        AddressSelUtils.singlePicker(this, goodsTypes, new OnItemPickListener<GoodsType>() {
            @Override
            public void onItemPicked(int index, GoodsType goodsType) {
                btnSelHangye.setText(goodsType.getMobile_name());
                industyID = goodsType.getId();
            }
        });
    }



}
