/*
 * Turns a successful list reply into typed items and appends them to a MyBaseAdapter.
 * HttpResultImpl routes status-1 replies to handleSuccess, which parses them with GsonUtil into
 * tClass objects; the constructors taking a SmartRefreshLayout let the base class end its refresh
 * and load-more when the request finishes.
 */
package com.belvodex.http;

import com.belvodex.utils.GsonUtil;
import com.belvodex.utils.base.MyBaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

/**
 * 数组list集合请求处理
 */

public class HttpResultArrayImpl<T> extends HttpResultImpl {

    private MyBaseAdapter adapter = null;
    private Class tClass = null;
    /**
     * A null key selects the GsonUtil overload without a key; otherwise the key is passed through.
     */
    private String key = null;

    public HttpResultArrayImpl(MyBaseAdapter adapter, Class tClass) {
        this.adapter = adapter;
        this.tClass = tClass;
    }

    public HttpResultArrayImpl(MyBaseAdapter adapter, String key, Class tClass) {
        this.adapter = adapter;
        this.tClass = tClass;
        this.key = key;
    }

    public HttpResultArrayImpl(SmartRefreshLayout smartRefreshLayout, MyBaseAdapter adapter, Class tClass) {
        super(smartRefreshLayout);
        this.adapter = adapter;
        this.tClass = tClass;
    }

    public HttpResultArrayImpl(SmartRefreshLayout smartRefreshLayout, MyBaseAdapter adapter, String key, Class tClass) {
        super(smartRefreshLayout);
        this.adapter = adapter;
        this.tClass = tClass;
        this.key = key;
    }

    @Override
    public void handleSuccess(JSONObject result) {
        // Items are only added; this class never clears the adapter.
        if (key != null)
            adapter.addAll(GsonUtil.parseJsonArrayWithGson(result, key, tClass));
        else
            adapter.addAll(GsonUtil.parseJsonArrayWithGson(result, tClass));
    }
}
