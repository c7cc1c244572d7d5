/*
 * One picture's image_url. There is no setter, so only reflection fills it.
 */
package com.belvodex.entity;

/**
 * 商品详情轮播图（字段名即服务器 JSON 的键）
 */
public class GoodInfoData {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
