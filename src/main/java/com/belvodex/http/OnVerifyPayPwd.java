/*
 * Called by HttpUtils.verifyPayPwd when the password-check reply has status 1.
 */
package com.belvodex.http;

public interface OnVerifyPayPwd {
    void verifyPayPwdSuccess();
}
