/*
 * One points record: points, money, remark and time, all kept as raw text. With no setters, a
 * field whose key the parsed JSON lacks stays null.
 */
package com.belvodex.entity;

/**
 * 积分记录（字段名即服务器 JSON 的键）
 */
public class BusinessJFData {
    private String jifen;
    private String money;
    private String remark;
    private String time;

    public String getJifen() {
        return jifen;
    }

    public String getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }
}
