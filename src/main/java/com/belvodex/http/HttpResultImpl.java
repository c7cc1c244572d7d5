/*
 * Base callback that treats a reply with status 1 as success and anything else as failure, leaving
 * subclasses to implement handleSuccess. Failures show the server's msg as a toast, and when built
 * with a SmartRefreshLayout, onFinished stops both its refresh and load-more indicators.
 */
package com.belvodex.http;

import com.belvodex.utils.mutils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Http返回内容节点实现方式
 */

public abstract class HttpResultImpl implements HttpResult {

    private SmartRefreshLayout smartRefreshLayout;


    public HttpResultImpl() {

    }

    public HttpResultImpl(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        try {
            // getInt throws when status is missing or not numeric; the catch only prints the
            // exception, so neither handleSuccess nor handleFail runs for such a reply.
            if (1 == result.getInt("status")) {
                handleSuccess(result);
            } else {
                handleFail(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(int requestCode, Callback.CancelledException cex) {
        LogUtil.w("联网取消");
    }

    /**
     * 加载完成事件
     */
    @Override
    public void onFinished(int requestCode) {
        // Both finish calls run whichever operation was in progress; without a layout, completion
        // does nothing here.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    /**
     * 处理成功加载
     */
    public abstract void handleSuccess(JSONObject result);


    /**
     * 错误加载
     */
    public void handleFail(JSONObject result) {
        if (result.optString("msg") == null || result.optString("msg").isEmpty()) {

        } else {
            ToastUtils.showShortSafe(result.optString("msg", ""));
        }
    }


}
