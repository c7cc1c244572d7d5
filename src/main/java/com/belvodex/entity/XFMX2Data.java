/*
 * One spending line: add_time, shop_name and total_amount, kept as the server's text, with no
 * setters.
 */
package com.belvodex.entity;

/**
 * 消费明细（字段名即服务器 JSON 的键）
 */
public class XFMX2Data {
    private String add_time;
    private String shop_name;
    private String total_amount;

    public String getAdd_time() {
        return add_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
