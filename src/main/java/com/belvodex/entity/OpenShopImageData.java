/*
 * One shop picture, made either from an id and image address given in code or from server JSON.
 */
package com.belvodex.entity;

import org.json.JSONObject;

/**
 * 店铺图片（字段名即服务器 JSON 的键）
 */
public class OpenShopImageData {
    private String id;
    private String image_url;

    public OpenShopImageData(String id, String image_url) {
        this.id = id;
        this.image_url = image_url;
    }

    public OpenShopImageData(JSONObject bm) {
        id = bm.optString("id");
        image_url = bm.optString("image_url");
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * The only mutable field: the image address can be swapped while the id stays the same.
     */
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
