// Stand-in for Umeng Share's SHARE_MEDIA platforms, written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
