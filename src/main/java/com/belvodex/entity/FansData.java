/*
 * Describes one fan as text fields with getters only. reg_time is kept as the server sent it, with
 * no date conversion here, and a field whose key is absent stays null.
 */
package com.belvodex.entity;

/**
 * 粉丝（字段名即服务器 JSON 的键）
 */
public class FansData {
    private String user_id;
    private String mobile;
    private String reg_time;
    private String user_type1;
    private String head_pic;

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getUser_type1() {
        return user_type1;
    }

    public String getHead_pic() {
        return head_pic;
    }
}
