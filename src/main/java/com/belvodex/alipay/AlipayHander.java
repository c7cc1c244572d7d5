package com.belvodex.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvodex.utils.mutils.ToastUtils;

/**
 * Receives the result that AliPayThread posts. A paid order (9000) goes to the listener; an
 * unconfirmed one (8000) and a failed or cancelled one are only told to the user.
 */
public class AlipayHander extends Handler {
	private final OnAlipayListener listener;

	public AlipayHander(OnAlipayListener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != AliPayThread.SDK_PAY_FLAG) {
			return;
		}
		PayResult payResult = new PayResult((String) msg.obj);
		if ("9000".equals(payResult.getResultStatus())) {
			listener.OnSuccess(payResult);
		} else if ("8000".equals(payResult.getResultStatus())) {
			ToastUtils.showShortSafe("支付结果确认中");
		} else {
			ToastUtils.showShortSafe("支付失败");
		}
	}
}
