/*
 * Shows the splash screen, makes sure the permissions in Constant.PERMISSIONS are requested, and
 * after a 2-second delay opens either the first-run screen or MainActivity. If every permission is
 * already held, it starts LocalService and schedules the move at once; otherwise EasyPermissions
 * asks, and the grant or denial callbacks lead to the same scheduled move. A denial still moves
 * on, but without starting LocalService. The timer field records that the move is already
 * scheduled.
 */
package com.belvodex.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.belvodex.R;
import com.belvodex.activity.main.MainActivity;
import com.belvodex.constant.Constant;
import com.belvodex.service.LocalService;
import com.belvodex.utils.IntentUtils;
import com.belvodex.utils.mutils.SPUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends Activity implements EasyPermissions.PermissionCallbacks{
    private Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        methodRequiresTwoPermission();
    }

    /*判断是否是第一次开启应用 */
    private void toMainActivity(int deltime){
        // A grant calls this from onPermissionsGranted and from the annotated method; only the
        // first call schedules the next screen.
        if (timer != null) return;
        timer=new Timer();
        // The TimerTask runs on the Timer's own background thread, not on the main thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The single task has run: the Timer's thread ends.
                timer.cancel();
                //首先判断是否是第一次启动应用,如果第一次启动,就跳转到欢迎界面
                if(!SPUtils.share().getBoolean("firstin", false)){
                    IntentUtils.toActivity(WelcomeActivity.this, FitrstInActivity.class);
                }else {//如果不是第一次启动,就跳转到主界面
                    IntentUtils.toActivity(WelcomeActivity.this, MainActivity.class);
                    finish();
                }
            }
        },deltime);
    }


    private static final int MY_PERMISSION_REQUEST_CODE = 2;
    @AfterPermissionGranted(MY_PERMISSION_REQUEST_CODE)
    private void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(this, Constant.PERMISSIONS)) {
            // Already have permission, do the thing
            Intent startIntent = new Intent(this, LocalService.class);
            startService(startIntent);
            toMainActivity(2000);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "获取位置权限", MY_PERMISSION_REQUEST_CODE, Constant.PERMISSIONS);
        }
    }


    /**
     * 回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a full grant, the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent startIntent = new Intent(this, LocalService.class);
        startService(startIntent);
        toMainActivity(2000);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        toMainActivity(2000);
    }
}
