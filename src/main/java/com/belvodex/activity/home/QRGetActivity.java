/*
 * Scans a QR code and opens a payment screen with its contents. The QRCodeView camera starts in
 * onResume, stops in onPause, and is destroyed in finish and onDestroy. A decoded string makes the
 * phone vibrate, then must parse as JSON with shop_id and money; if it does, the JSON is passed to
 * FuKuanActivity as "info". Otherwise the raw text is shown in a dialog whose OK button restarts
 * decoding. Camera and storage permissions go through EasyPermissions, and the camera starts again
 * once they are granted.
 */
package com.belvodex.activity.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.belvodex.R;
import com.smile.titlebar.ZQTitleView;
import com.smile.zqdialog.OnOkListener;
import com.smile.zqdialog.ZQShowView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫码付款界面
 */
public class QRGetActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.titleView)
    ZQTitleView titleView;

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    /**
     * Assigned with findViewById in initData, not by ButterKnife.
     */
    QRCodeView zxView;//扫描View


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrget);
        ButterKnife.bind(this);

        // initData must run first, because initEvent sets the delegate on zxView.
        initData();
        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started before the permission check. onPermissionsGranted starts it again
        // once access is granted. Decoding starts again too, as after a scan it had stopped.
        zxView.startCamera();
        zxView.showScanRect();
        zxView.startSpot();
        // When both permissions are already held, nothing is requested.
        requestCodeQRCodePermissions();
    }

    @Override
    protected void onPause() {
        // Released while the screen is not shown; onResume starts it again.
        zxView.stopCamera();
        super.onPause();
    }

    private void initData() {
        zxView = findViewById(R.id.zx_view);
    }

    private void initEvent() {
        zxView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                vibrate();
                scanSuccess(result);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
            }
        });
        // Starts decoding. After a scan, onResume and the OK button of the failure dialog restart
        // it.
        zxView.startSpot();
    }

    private void scanSuccess(String result) {
        try {
            JSONObject bm = new JSONObject(result);
            //缺少商家ID或金额时抛出异常
            bm.getString("shop_id");
            bm.getString("money");
            // bm.toString() sends the parsed object serialized again, not the raw scanned string.
            Intent intent=new Intent(this,FuKuanActivity.class);
            intent.putExtra("info",bm.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            // Decoding stops after a result, so without the OK listener the screen would stop
            // scanning until the next resume.
            new ZQShowView(this).setText(result).setOkListener(new OnOkListener() {
                @Override
                public void onOk() {
                    zxView.startSpot();
                }
            }).show();
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    /**
     * EasyPermissions calls this method again once all permissions for this request code are
     * granted; hasPermissions is then true, so nothing is requested a second time.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }


    @Override
    protected void onDestroy() {
        zxView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        zxView.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Starts the camera once access is granted, since the start in onResume ran before the
        // permission check.
        zxView.startCamera();
        zxView.showScanRect();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
    }
}
