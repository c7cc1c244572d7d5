// Stand-in for Umeng Share's Config (sharing service, plain stand-in), written from the app's calls.
package com.umeng.socialize;

public class Config {
	public static boolean DEBUG = false;
}
