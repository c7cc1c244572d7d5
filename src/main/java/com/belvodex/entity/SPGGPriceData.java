/*
 * Reads only the price key from its JSON object, as text.
 */
package com.belvodex.entity;

import org.json.JSONObject;

/**
 * 规格组合的价格（spec_goods_price 中每个规格键对应的对象）
 */
public class SPGGPriceData {
    private String price;

    public SPGGPriceData(JSONObject bm) {
        price = bm.optString("price");
    }
}
