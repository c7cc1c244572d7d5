// Stand-in for Umeng Share's WeChat callback activity (WeChat sign-in and sharing, plain stand-in), written from the app's calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat would open this screen to hand back a result; the stand-in has none, so it closes.
 */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
