/*
 * Holds an order's id, number, amount, status code and its goods.
 */
package com.belvodex.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单（字段名即服务器 JSON 的键）
 */
public class OrderData implements Serializable {
    private String order_id;
    private String order_sn;
    private String order_amount;
    /**
     * 1 待付款, 2 待发货, 3 待收货, 4 待评价, 5 已完成, 6 售后中
     */
    private int status;
    /**
     * Starts empty, so an order built by the constructor, or parsed without a goods key, returns
     * an empty list rather than null. getGoods hands out this same list, so editing it edits the
     * order.
     */
    private ArrayList<Goods> goods = new ArrayList<>();

    public OrderData() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }
}
