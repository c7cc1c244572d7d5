// Stand-in for Umeng Share's QueuedWork (sharing service, plain stand-in), written from the app's calls.
package com.umeng.socialize.common;

public class QueuedWork {
	public static boolean isUseThreadPool = true;
}
