/*
 * One balance entry: money, tx_money, remark and time as unparsed text. Fields absent from the
 * parsed JSON stay null.
 */
package com.belvodex.entity;

/**
 * 余额明细（字段名即服务器 JSON 的键）
 */
public class YuE {
    private String money;
    private String tx_money;
    private String remark;
    private String time;

    public String getMoney() {
        return money;
    }

    public String getTx_money() {
        return tx_money;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }
}
