/*
 * Declares no members of its own, so all behavior is inherited unchanged from Umeng's
 * WXCallbackActivity.
 */
package com.belvodex.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
