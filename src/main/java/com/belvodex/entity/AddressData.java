/*
 * Holds one delivery address as text, built either empty or from a server JSON object, and read
 * back only through getters. Every field starts as an empty string, and optString never returns
 * null, so no getter here returns null.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 收货地址（字段名即服务器 JSON 的键）
 */
public class AddressData implements Serializable {
    private String address_id = "";
    private String consignee = "";
    private String mobile = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String is_default = "";

    public AddressData() {
    }

    /**
     * Numbers in the JSON come back as their text, e.g. an address_id of 12 becomes "12", and a
     * missing key leaves that field as "".
     */
    public AddressData(JSONObject bm) {
        address_id = bm.optString("address_id");
        consignee = bm.optString("consignee");
        mobile = bm.optString("mobile");
        province = bm.optString("province");
        city = bm.optString("city");
        district = bm.optString("district");
        address = bm.optString("address");
        is_default = bm.optString("is_default");
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}
