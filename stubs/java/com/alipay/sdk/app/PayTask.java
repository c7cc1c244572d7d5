// Stand-in for the Alipay SDK's PayTask (billing, plain stand-in): every payment ends unpaid, as if the user left it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Answers in the SDK's result format; the answer is always "cancelled by the user" (6001).
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
