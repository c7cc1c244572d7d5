/*
 * A category with an id and a display name.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品分类（字段名即服务器 JSON 的键）
 */
public class GoodsType implements Serializable {
    private String id;
    private String mobile_name;

    public GoodsType() {
    }

    public GoodsType(JSONObject bm) {
        id = bm.optString("id");
        mobile_name = bm.optString("mobile_name");
    }

    public String getId() {
        return id;
    }

    public String getMobile_name() {
        return mobile_name;
    }

    /**
     * 选择器显示分类名称
     */
    @Override
    public String toString() {
        // Pickers that label items by toString(), such as AddressSelUtils.singlePicker, show this
        // name rather than the object reference.
        return mobile_name;
    }
}
