/*
 * Holds one earnings entry as six text fields, built from a JSON object or left empty by the
 * no-argument constructor.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 收益记录（字段名即服务器 JSON 的键）
 */
public class DealData implements Serializable {
    private String date;
    private String gave;
    private String jifen;
    private String money;
    private String remark;
    private String time;

    public DealData() {
    }

    /**
     * These fields have no initial value, so the empty constructor leaves them null, while this
     * constructor turns each missing key into an empty string.
     */
    public DealData(JSONObject bm) {
        date = bm.optString("date");
        gave = bm.optString("gave");
        jifen = bm.optString("jifen");
        money = bm.optString("money");
        remark = bm.optString("remark");
        time = bm.optString("time");
    }

    public String getDate() {
        return date;
    }

    public String getGave() {
        return gave;
    }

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
