/*
 * A ranking row: a city and a money amount, both as text.
 */
package com.belvodex.entity;

/**
 * 排行（字段名即服务器 JSON 的键）
 */
public class PaiHangData {
    private String city;
    private String money;

    public String getCity() {
        return city;
    }

    public String getMoney() {
        return money;
    }
}
