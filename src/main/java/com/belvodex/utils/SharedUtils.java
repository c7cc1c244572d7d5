/*
 * Each method builds a new ShareAction aimed at WeChat, fills it with text, an image, or a link
 * card, attaches the caller's listener and starts the share at once. commonShareListener can be
 * passed as that listener, so the user sees a short toast when the share succeeds, fails or is
 * cancelled.
 */
package com.belvodex.utils;

import android.app.Activity;

import com.belvodex.utils.mutils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares to WeChat, the one platform the app configures (MApp), through Umeng's ShareAction.
 */
public class SharedUtils {

	/**
	 * Tells the user how a share ended.
	 */
	public static UMShareListener commonShareListener = new UMShareListener() {
		// Starting a share shows nothing; only the three endings get a toast.
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtils.showShortSafe("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ToastUtils.showShortSafe("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.showShortSafe("分享取消");
		}
	};

	public static void sharedText(Activity activity, UMShareListener listener, String text) {
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(text).setCallback(listener).share();
	}

	public static void sharedImage(Activity activity, UMShareListener listener, String text, UMImage image) {
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(text).withMedia(image).setCallback(listener).share();
	}

	public static void sharedLink(Activity activity, UMShareListener listener, String url, String title, String description, UMImage thumb) {
		// The link card puts description into the text slot and thumb in as the media, alongside
		// url and title.
		new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withTargetUrl(url).withTitle(title).withText(description)
				.withMedia(thumb).setCallback(listener).share();
	}
}
