/*
 * An industry's id and name, read-only text with no setters.
 */
package com.belvodex.entity;

/**
 * 行业（字段名即服务器 JSON 的键）
 */
public class Industry {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
