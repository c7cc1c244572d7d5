/*
 * Serializable bean of six string fields, set and read only through plain accessors; it has no
 * constructor beyond Java's default, so every field starts null.
 */
package com.belvodex.entity;

import java.io.Serializable;

public class FhqxxData implements Serializable {
    /**
     * These fields have no access modifier, so any class in com.belvodex.entity can read or write
     * them directly without going through the setters.
     */
    String id;
    String fhq_id;
    String user_id;
    String desc;
    String yfjf;
    String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFhq_id() {
        return fhq_id;
    }

    public void setFhq_id(String fhq_id) {
        this.fhq_id = fhq_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getYfjf() {
        return yfjf;
    }

    public void setYfjf(String yfjf) {
        this.yfjf = yfjf;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
