// Stand-in for Umeng Share's PlatformConfig (sharing service, plain stand-in), written from the app's calls.
package com.umeng.socialize;

public class PlatformConfig {

	/**
	 * The stand-in shares without contacting WeChat, so the app id and secret are not needed.
	 */
	public static void setWeixin(String id, String secret) {
	}
}
