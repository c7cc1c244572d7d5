/*
 * One spec option: item_id identifies it and item is its label. The JSON constructor is the only
 * one, so every instance comes from server data.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 规格选项（字段名即服务器 JSON 的键）
 */
public class GuiGeData implements Serializable {
    private String item_id;
    private String item;

    public GuiGeData(JSONObject bm) {
        item_id = bm.optString("item_id");
        item = bm.optString("item");
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem() {
        return item;
    }
}
