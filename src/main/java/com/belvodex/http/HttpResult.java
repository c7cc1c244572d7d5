/*
 * Callbacks for an HTTP request's success, error, cancellation and completion, each passed the
 * requestCode that tells requests apart.
 */
package com.belvodex.http;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * http请求接口
 */

public interface HttpResult {

    void onSuccess(int requestCode, JSONObject result);

    void onError(int requestCode, Throwable ex, boolean isOnCallback);

    void onCancelled(int requestCode, Callback.CancelledException cex);

    void onFinished(int requestCode);
}
