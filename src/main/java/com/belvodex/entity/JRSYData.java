/*
 * One of today's earnings lines: date, remark, money and points, all as unparsed text with getters
 * only.
 */
package com.belvodex.entity;

/**
 * 今日收益（字段名即服务器 JSON 的键）
 */
public class JRSYData {
    private String date;
    private String remark;
    private String money;
    private String jifen;

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getMoney() {
        return money;
    }

    public String getJifen() {
        return jifen;
    }
}
