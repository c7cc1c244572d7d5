/*
 * Runs a payment through AlipayAPI on a separate thread, because the SDK call blocks. It then
 * posts the raw result string to the given Handler, tagged with SDK_PAY_FLAG so the handler's
 * thread can recognise it.
 */
package com.belvodex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AliPayThread extends Thread {
    public static final int SDK_PAY_FLAG = 1;
    
    String payInfo;
    Handler handler;
    Activity activity;
    
    public AliPayThread(Activity activity, String payInfo, Handler handler) {
    	this.payInfo = payInfo;
    	this.handler = handler;
    	this.activity = activity;
	}
    
    
    @Override
    public void run() {
        String result = AlipayAPI.pay(activity, payInfo);

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        
        handler.sendMessage(msg);;
    }
}
