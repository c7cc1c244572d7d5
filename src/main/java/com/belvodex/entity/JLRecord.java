/*
 * One reward entry of money, remark and time, each kept as the server's raw text.
 */
package com.belvodex.entity;

/**
 * 奖励记录（字段名即服务器 JSON 的键）
 */
public class JLRecord {
    private String money;
    private String remark;
    private String time;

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
