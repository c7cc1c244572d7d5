/*
 * Describes one product as seven text fields, with prices and counts kept unparsed, so callers
 * convert them before any arithmetic. It is built from a JSON object or left empty, and it is
 * Serializable so that an OrderData holding a list of Goods can be serialized too.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品（字段名即服务器 JSON 的键）
 */
public class Goods implements Serializable {
    private String goods_id;
    private String goods_name;
    private String shop_price;
    private String original_img;
    private String goods_num;
    private String goods_price;
    private String sales_sum;

    public Goods() {
    }

    /**
     * Each missing key becomes an empty string, so a price read from here may be "" and must be
     * checked before it is parsed as a number.
     */
    public Goods(JSONObject bm) {
        goods_id = bm.optString("goods_id");
        goods_name = bm.optString("goods_name");
        shop_price = bm.optString("shop_price");
        original_img = bm.optString("original_img");
        goods_num = bm.optString("goods_num");
        goods_price = bm.optString("goods_price");
        sales_sum = bm.optString("sales_sum");
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getSales_sum() {
        return sales_sum;
    }
}
