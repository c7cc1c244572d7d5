/*
 * Initializes the utility, xUtils, Baidu map and Umeng share libraries in onCreate. This runs once
 * per process, before any activity is created.
 */
package com.belvodex.app;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.belvodex.utils.mutils.Utils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import org.xutils.x;

public class MApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		Utils.init(this);
		
		x.Ext.init(this);
		
		SDKInitializer.initialize(this);
		
		/********************umeng***********************/
		Config.DEBUG = false;
		// Umeng settings: debug logging off and queued work run without a thread pool.
		// UMShareAPI.get then builds its instance from this context.
		QueuedWork.isUseThreadPool = false;
		UMShareAPI.get(this);
		
		PlatformConfig.setWeixin("", ""); // 微信 appid appsecret
		
		SDKInitializer.initialize(getApplicationContext());
		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
}
