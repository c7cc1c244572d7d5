/*
 * Builds a personal QR-code card: the header shows the saved avatar, a VIP badge and the saved
 * nickname, and the code image is made from a URL cached in SPUtils under "qcode_url". If no URL
 * is cached, it is fetched with HttpRequest.qrcode and cached before encoding. The encoding runs
 * off the main thread and stores the finished bitmap in codeBitmap. The share button reads
 * codeBitmap, so sharing does nothing until a code has been generated.
 */
package com.belvodex.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.belvodex.R;
import com.belvodex.customeviews.CircleImageView;
import com.belvodex.http.HttpRequest;
import com.belvodex.http.HttpResultImpl;
import com.belvodex.utils.SharedUtils;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;
import com.smile.titlebar.ZQTitleView;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class EWMActivity extends AppCompatActivity {

    @BindView(R.id.titleView)
    ZQTitleView titleView;
    @BindView(R.id.civ_photo)
    CircleImageView civPhoto;
    @BindView(R.id.erweima_layout)
    RelativeLayout erweimaLayout;
    @BindView(R.id.ly_me_info)
    LinearLayout lyMeInfo;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_erweima)
    ImageView ivErweima;
    /**
     * Stays null until the background encode returns a non-null bitmap, so the share handler uses
     * it as the "ready" signal.
     */
    private Bitmap codeBitmap = null;
    private HttpRequest httpRequest = null;
    private String imageUrl="";
    final MediaScannerConnection msc = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
        @Override
        public void onMediaScannerConnected() {
            msc.scanFile(imageUrl, "image/png");
        }
        @Override
        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initData, which writes into the bound views, and init
        // must run before initData, which may use httpRequest.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewm_2);
        ButterKnife.bind(this);
        init();
        initViews();
        initData();
    }

    private void init(){
        httpRequest = new HttpRequest();
    }

    private void initViews(){

    }

    private void initData(){
        Glide.with(this)
                .load("http://shop.example/" + SPUtils.share().getString("head_pic"))
                .error(R.drawable.bg_head_pic_man).into(civPhoto);

        // The badge is selected if any of the three type flags equals "1". The "0" defaults make a
        // missing key count as not VIP.
        String userType1 = SPUtils.share().getString("user_type1", "0");
        String userType2 = SPUtils.share().getString("user_type2", "0");
        String userType3 = SPUtils.share().getString("user_type3", "0");
        if (userType1.equals("1") || userType2.equals("1") || userType3.equals("1")) {
            ivVip.setSelected(true);
        }else {
            ivVip.setSelected(false);
        }

        String nickname = SPUtils.share().getString("nickname", "");
        tvId.setText("ID："+ nickname);

        // A non-empty cached URL skips the network call. Otherwise the response's "result" string
        // is cached and encoded. If that key is missing, optString gives "", which is cached, so
        // the next visit requests again.
        String myUrl = SPUtils.share().getString("qcode_url", "");
        if (!TextUtils.isEmpty(myUrl)) {
            createQRCodeWithLogo(myUrl);
        }else {
            httpRequest.qrcode(1, new HttpResultImpl() {
                @Override
                public void handleSuccess(JSONObject result) {
                    String myUrl = result.optString("result");
                    SPUtils.share().put("qcode_url",myUrl);

                    createQRCodeWithLogo(myUrl);
                }
            });
        }

    }

    @OnClick(R.id.btn_share)
    public void onViewClicked(View view) {
        switch (view.getId()){


            case R.id.btn_share:
                // Tapping share before the encode finishes silently does nothing.
                if(codeBitmap != null){
                    // The shared image is a copy drawn over an opaque white fill, so any
                    // transparent pixels in the code come out white.
                    UMImage umImage = new UMImage(this,drawBg4Bitmap(Color.WHITE,codeBitmap));
                    SharedUtils.sharedImage(this,SharedUtils.commonShareListener,"我的二维码",umImage);
                }

                break;
        }
    }



    /**
     * Creates a new bitmap with the original's width, height and config and fills it with the
     * given colour. It then draws the original on top at the origin and returns the new bitmap,
     * leaving the original unchanged.
     */
    public Bitmap drawBg4Bitmap(int color,Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(),orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }


    /**
     * doInBackground decodes the launcher icon as the centre logo and encodes black on white at
     * 130dp converted to pixels. onPostExecute runs on the main thread, so it can set the
     * ImageView. A null result shows a toast instead of an image.
     */
    private void createQRCodeWithLogo(final String url) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                return QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(EWMActivity.this, 130), Color.BLACK, Color.WHITE, logoBitmap);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    codeBitmap = bitmap;
                    ivErweima.setImageBitmap(bitmap);
                } else {
                    ToastUtils.showShortSafe("生成带logo的英文二维码失败");
                }
            }
        }.execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
