/*
 * With no setter and no constructor taking data, only reflection, such as Gson's, sets ad_code.
 */
package com.belvodex.entity;

/**
 * 首页轮播图（字段名即服务器 JSON 的键）
 */
public class BannerData {
    private String ad_code;

    public String getAd_code() {
        return ad_code;
    }
}
