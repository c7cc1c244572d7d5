/*
 * A cart line built from server JSON or left empty. Afterwards only the count and the checked
 * state can change; every other field is read-only.
 */
package com.belvodex.entity;

import org.json.JSONObject;

/**
 * 购物车商品（字段名即服务器 JSON 的键，choosed 为本地勾选状态）
 */
public class ShopCarData {
    private String id;
    private String goods_name;
    private String goods_num;
    private String goods_price;
    private String market_price;
    private String img;
    /**
     * Every new item starts checked, including one built from JSON, since the JSON constructor
     * never sets choosed.
     */
    private boolean choosed = true;

    public ShopCarData() {
    }

    public ShopCarData(JSONObject bm) {
        id = bm.optString("id");
        goods_name = bm.optString("goods_name");
        goods_num = bm.optString("goods_num");
        goods_price = bm.optString("goods_price");
        market_price = bm.optString("market_price");
        img = bm.optString("img");
    }

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    /**
     * The count stays text, so a caller changing it, e.g. from "2" to "3", formats the new number
     * itself.
     */
    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getImg() {
        return img;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
