/*
 * A message or article in a list: its id, title, short description and add_time, held as text and
 * never changed after parsing.
 */
package com.belvodex.entity;

/**
 * 消息/文章（字段名即服务器 JSON 的键）
 */
public class MessageData {
    private String article_id;
    private String title;
    private String description;
    private String add_time;

    public String getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdd_time() {
        return add_time;
    }
}
