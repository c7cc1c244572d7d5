/*
 * One shop in a list: id, name, address, business, ju and men_img, all as text with getters only,
 * so nothing changes a shop after parsing.
 */
package com.belvodex.entity;

/**
 * 商家（字段名即服务器 JSON 的键）
 */
public class StoreData {
    private String id;
    private String shop_name;
    private String address;
    private String business;
    private String ju;
    private String men_img;

    public String getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getBusiness() {
        return business;
    }

    public String getJu() {
        return ju;
    }

    public String getMen_img() {
        return men_img;
    }
}
