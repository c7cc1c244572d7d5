/*
 * Holds one record as eleven string fields, each null until assigned. It is built empty, from all
 * eleven values in field order, or from a JSONObject whose keys match the field names; the getters
 * and setters read and replace single fields without checking them.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡信息
 */
public class BankCard implements Serializable{

    /**
     * The explicit null initialisers match Java's default; the JSON constructor leaves fields at
     * these values when it stops early.
     */
    private String id=null;
    private String bank_name=null;
    private String user_id=null;
    private String name=null;
    private String phone=null;
    private String cart_no=null;
    private String add_time=null;
    private String is_default=null;
    private String utype=null;
    private String cart_no1=null;
    private String cart_no2=null;

    public BankCard(){

    }

    /**
     * Assigns the arguments by position, so callers must pass them in exactly this order; swapping
     * two strings, such as phone and cart_no, compiles but stores each in the other's field.
     */
    public BankCard(String id, String bank_name, String user_id, String name, String phone, String cart_no, String add_time, String is_default, String utype, String cart_no1, String cart_no2) {
        this.id = id;
        this.bank_name = bank_name;
        this.user_id = user_id;
        this.name = name;
        this.phone = phone;
        this.cart_no = cart_no;
        this.add_time = add_time;
        this.is_default = is_default;
        this.utype = utype;
        this.cart_no1 = cart_no1;
        this.cart_no2 = cart_no2;
    }
    /**
     * Reads each key with getString, which throws JSONException when the key is absent; the catch
     * only prints the stack trace, so the object is still created.
     */
    public BankCard(JSONObject bm){
        // Assignments run top to bottom and stop at the first failure: if "phone" is missing, id,
        // bank_name, user_id and name are set, while phone and every later field stay null.
        try {
            this.id=bm.getString("id");
            this.bank_name=bm.getString("bank_name");
            this.user_id=bm.getString("user_id");
            this.name=bm.getString("name");
            this.phone=bm.getString("phone");
            this.cart_no=bm.getString("cart_no");
            this.add_time=bm.getString("add_time");
            this.is_default=bm.getString("is_default");
            this.utype=bm.getString("utype");
            this.cart_no1=bm.getString("cart_no1");
            this.cart_no2=bm.getString("cart_no2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCart_no() {
        return cart_no;
    }

    public void setCart_no(String cart_no) {
        this.cart_no = cart_no;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getCart_no1() {
        return cart_no1;
    }

    public void setCart_no1(String cart_no1) {
        this.cart_no1 = cart_no1;
    }

    public String getCart_no2() {
        return cart_no2;
    }

    public void setCart_no2(String cart_no2) {
        this.cart_no2 = cart_no2;
    }
}
