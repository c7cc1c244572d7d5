/*
 * One review: the reviewer's name and avatar, the text, the time, and three picture fields.
 */
package com.belvodex.entity;

/**
 * 评价（字段名即服务器 JSON 的键）
 */
public class PingJiaData {
    private String username;
    private String head_pic;
    private String content;
    private String add_time;
    private String img1;
    private String img2;
    /**
     * The pictures are three separate fields rather than a list, so any empty slot has to be
     * checked one field at a time.
     */
    private String img3;

    public String getUsername() {
        return username;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }
}
