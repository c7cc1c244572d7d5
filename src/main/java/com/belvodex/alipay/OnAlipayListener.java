/*
 * Single-method callback that hands a PayResult to its implementer.
 */
package com.belvodex.alipay;

public interface OnAlipayListener {

    void OnSuccess(PayResult result);
}
