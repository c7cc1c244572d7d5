/*
 * One merchant entry: id, avatar, shop name, phone and sjdpsy, all read-only text that only
 * reflection fills, since there are no setters.
 */
package com.belvodex.entity;

/**
 * 旗下商家（字段名即服务器 JSON 的键）
 */
public class QXSJData {
    private String user_id;
    private String head_pic;
    private String shop_name;
    private String phone;
    private String sjdpsy;

    public String getUser_id() {
        return user_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSjdpsy() {
        return sjdpsy;
    }
}
