/*
 * Hosts the app's four-tab shell: each bottom button shows one of four fragments in a single
 * container, created on first use and then hidden or shown rather than rebuilt. On creation it
 * starts a one-shot location request, picks the starting tab from the stored login flag, asks for
 * the permissions in Constant.PERMISSIONS and begins a version check. The location listener writes
 * city and coordinates to shared preferences and stops the client once a non-empty city arrives.
 * LocalService starts either at once, when every permission is already held, or from the
 * permission callback once the user grants all of them. The Home and Me tabs open the login screen
 * instead of switching while isLogin is false.
 */
package com.belvodex.activity.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvodex.R;
import com.belvodex.activity.home.HomeNewFragment;
import com.belvodex.activity.login.LoginActivity;
import com.belvodex.activity.me.MeNewFragment;
import com.belvodex.activity.near.NearFragment;
import com.belvodex.activity.store.StoreFragment;
import com.belvodex.appupdata.UpdataDialogActivity;
import com.belvodex.appupdata.UpdataService;
import com.belvodex.constant.Constant;
import com.belvodex.service.LocalService;
import com.belvodex.utils.Tools;
import com.belvodex.utils.mutils.SPUtils;
import com.belvodex.utils.mutils.ToastUtils;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.rbtn_home)
    Button rbtnHome;
    @BindView(R.id.rbtn_me)
    Button rbtnMe;
    @BindView(R.id.rbtn_store)
    Button rbtnStore;
    @BindView(R.id.rbtn_near)
    Button rbtnNear;
    private int selBtn;        //当前选中项

    /**
     * Each fragment stays null until its tab is first shown; after that the same instance is
     * reused, which is why hideAllFragment null-checks each one.
     */
    private HomeNewFragment homeFragment = null;
    private NearFragment nearFragment = null;
    private StoreFragment myStoreFragment = null;
    private MeNewFragment meFragment = null;
    /**
     * Assigned only in init, so it reflects the stored flag as read during onCreate and does not
     * change while this activity instance lives.
     */
    private boolean isLogin = false;                //登录状态

    /**
     * Matched in onRequestPermissionsResult for the permission request made in init; code 260
     * takes a separate branch.
     */
    private int MY_PERMISSION_REQUEST_CODE = 259;
    private LocationClient mLocationClient = null;
    /**
     * Latitude and longitude stay 0 and city keeps its default until the first location callback
     * overwrites them.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String city = "北京";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The listener is registered and the options applied before start, so the request that
        // start begins already reports to myListener with these settings.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();                        //开始请求定位
        // init must run after ButterKnife.bind, because it clicks the bound tab buttons to pick
        // the first screen.
        init();
        checkVersion();
    }

    /**
     * Hands the version-check settings to AllenChecker, naming the activity and service classes it
     * should use for the update dialog and the download.
     */
    private void checkVersion() {
        VersionParams.Builder builder = new VersionParams.Builder()
                .setCustomDownloadActivityClass(UpdataDialogActivity.class)
                .setRequestUrl("http://shop.example//index.php/Api/User3/up_app")
                .setService(UpdataService.class);
        AllenChecker.startVersionCheck(this, builder.build());
    }

    private void init() {
        // A missing key reads as false, so a device with no stored login opens on the Near tab.
        isLogin = SPUtils.share().getBoolean("isLogin", false);
        if (isLogin) {
            // performClick goes through the @OnClick handler, so the selection state and fragment
            // switch happen exactly as they would for a user tap.
            rbtnHome.performClick();                        //已登录 显示首页
        } else {    //未登录 显示周边
            rbtnNear.performClick();
        }

        // When a permission is missing, LocalService is not started here; it is started later from
        // onRequestPermissionsResult only if the user grants all of them.
        if (!checkPermissionAllGranted(Constant.PERMISSIONS)) {               // 检查这些 permission 是否都被授权了
            ActivityCompat.requestPermissions(this, Constant.PERMISSIONS, MY_PERMISSION_REQUEST_CODE);
        } else {//其他情况启动service
            Intent intent = new Intent(this, LocalService.class);
            startService(intent);
        }
    }

    /*
         * 检查是否有全部权限
         */
    private boolean checkPermissionAllGranted(String[] permissions) {     // 检查这些 permission 是否都被授权了
        // Returns false at the first permission that is not granted, so the rest are not checked;
        // an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个 permission 没被授权, 就 return false, 不必再检查其他 permission
                return false;
            }
        }
        return true;
    }

    // 权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 检查请求码是否是你所请求的那个请求码, 如果您需要请求多种权限, 这个 if 里一般用 switch
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array skips the loop and leaves this true, so the service is
            // started.
            boolean isAllGranted = true;  // 假设已经全部授权了
            // 请求权限时可一次请求多个权限, 所以通过遍历每一个授权结果来判断是否全部授权了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {  // 只要有一个没允许, isAllGranted 就设为 false
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                // 所有请求的权限都允许了
                Intent intent = new Intent(this, LocalService.class);
                startService(intent);
            } else {
                // 有权限被拒绝, 提示用户开启定位权限
                ToastUtils.showShortSafe("无法获取定位权限，请开启定位权限");
            }
        } else if (260 == requestCode) {
            // 交给"我的"页面处理
            meFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.rbtn_home)
    public void showHome(View view) {
        // Without a login the tap opens the login screen and leaves the current tab and its
        // selection unchanged.
        if (!isLogin) {
            Tools.toActivity(this, LoginActivity.class);
        } else {
            // Clears the selected state on all four buttons, then marks only the tapped one.
            setSelectedAll();
            view.setSelected(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Hiding and then adding or showing happen in one transaction with one commit, so
            // exactly one tab's fragment becomes visible.
            hideAllFragment(ft);
            if (homeFragment == null) {
                homeFragment = new HomeNewFragment();
                // The listener is attached once, when the fragment is created: type 1 switches to
                // Near and any other value switches to Store, passing the matching button so its
                // selection follows.
                homeFragment.setOnNearOrStoreBtnClickListener(new HomeNewFragment.OnNearOrStoreBtnClickListener() {
                    @Override
                    public void onClick(int type) {
                        if (1 == type) {
                            showNear(rbtnNear);
                        } else {
                            showMyStore(rbtnStore);
                        }
                    }
                });
                // On first use the fragment is added to fy_content; later taps only show it, so
                // its state is kept between switches.
                ft.add(R.id.fy_content, homeFragment);
            } else {
                ft.show(homeFragment);
            }
            ft.commit();
        }
    }

    @OnClick(R.id.rbtn_near)
    public void showNear(View view) {
        setSelectedAll();
        view.setSelected(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragment(ft);
        if (nearFragment == null) {
            nearFragment = new NearFragment();
            ft.add(R.id.fy_content, nearFragment);
        } else {
            ft.show(nearFragment);
        }
        ft.commit();
    }

    @OnClick(R.id.rbtn_store)
    public void showMyStore(View view) {
        setSelectedAll();
        view.setSelected(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideAllFragment(ft);
        if (myStoreFragment == null) {
            myStoreFragment = new StoreFragment();
            ft.add(R.id.fy_content, myStoreFragment);
        } else {
            ft.show(myStoreFragment);
        }
        ft.commit();
    }

    @OnClick(R.id.rbtn_me)
    public void showMe(View view) {
        if (!isLogin) {
            Tools.toActivity(this, LoginActivity.class);
        } else {
            setSelectedAll();
            view.setSelected(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            hideAllFragment(ft);
            if (meFragment == null) {
                meFragment = new MeNewFragment();
                ft.add(R.id.fy_content, meFragment);
            } else {
                ft.show(meFragment);
            }
            ft.commit();
        }
    }

    /**
     * Hides every fragment created so far, including the one about to be shown; the caller shows
     * it again in the same transaction.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (homeFragment != null)
            ft.hide(homeFragment);
        if (nearFragment != null)
            ft.hide(nearFragment);
        if (myStoreFragment != null)
            ft.hide(myStoreFragment);
        if (meFragment != null)
            ft.hide(meFragment);
    }

    private void setSelectedAll() {
        rbtnHome.setSelected(false);
        rbtnNear.setSelected(false);
        rbtnMe.setSelected(false);
        rbtnStore.setSelected(false);
    }

    /**
     * Initialised as a field, so it already exists when onCreate registers it with the location
     * client.
     */
    public BDAbstractLocationListener myListener = new MyLocationListener();

    /**
     * 实现定位回调监听
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位时间
            String time = location.getTime();
            //获取定位唯一ID
            String serialNumber = location.getLocationID();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int errorCode = location.getLocType();

            // These fields are overwritten on every callback, so the default city is replaced even
            // when the SDK returns an empty or null city.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            // Only a fix with a non-empty city is saved, and only then is the client stopped; a
            // fix without a city leaves the client running and saves nothing.
            if (!TextUtils.isEmpty(city)) {
                SPUtils.share().put("location_city", city);
                SPUtils.share().put("location_latitude", String.valueOf(latitude));
                // Coordinates are saved as strings, for example 39.9 becomes "39.9"; readers must
                // use this exact key spelling.
                SPUtils.share().put("location_logitude", String.valueOf(longitude));
                mLocationClient.stop();
            }
            Log.w("jftx", "定位信息: " + latitude + "  " + longitude + "   " + city);
            //获取错误码列表
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
                return;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                return;
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            // Each listed diagnostic type shows its own short toast; any other type shows nothing.
            if (diagnosticType == 1) {
                ToastUtils.showShort("请打开GPS");
            } else if (diagnosticType == 2) {
                ToastUtils.showShort("建议打开wifi提高定位精度");
            } else if (diagnosticType == 4) {
                ToastUtils.showShort("请授予APP定位权限");
            } else if (diagnosticType == 3) {
                ToastUtils.showShort("网络异常，无法获取位置信息");
            } else if (diagnosticType == 7) {
                ToastUtils.showShort("无法获取位置信息,请关闭飞行模式");
            } else if (diagnosticType == 6) {
                ToastUtils.showShort("无法获取位置信息");
            }
        }
    }

    /**
     * 配置定位参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(false);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        // 5 * 60 * 1000 = 300000 milliseconds, that is, five minutes.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        mLocationClient.setLocOption(option);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key, so only separate presses count;
        // returning true consumes Back so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts at 0, so the first Back press always shows the toast, since the current time minus 0
     * is far above 2000.
     */
    private long mExitTime;

    public void exit() {
        // Example: a press at t=10000 stores 10000; a press at 11500 gives 1500, not above 2000,
        // and exits; a press at 12500 instead gives 2500, shows the toast again and restarts the
        // window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
            // finish closes this activity and System.exit(0) then ends the whole process.
            System.exit(0);
        }
    }
}
