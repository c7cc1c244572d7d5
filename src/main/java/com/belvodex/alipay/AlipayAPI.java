/*
 * Thin wrappers around the SDK's PayTask. Each creates a task for the activity, blocks until
 * payment ends and returns the result string.
 */
package com.belvodex.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

public class AlipayAPI {

    public static String pay(Activity activity, String orderInfo, String sign, String signType) {
        // Example: "a=1", "xyz" and "sign_type=\"RSA\"" give a=1&sign="xyz"&sign_type="RSA".
        // signType is appended raw.
        String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + signType;
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(payInfo, true);
        return result;
    }
    

    public static String pay(Activity activity, String payInfo) {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(payInfo, true);
        return result;
    }
}
