/*
 * Groups a list of DealData under one date string, as a serializable container with no logic of
 * its own.
 */
package com.belvodex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DealGroupData implements Serializable {
    private String date;
    private ArrayList<DealData> dealDatas;

    public DealGroupData() {
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made through either reference are
     * shared.
     */
    public DealGroupData(String date, ArrayList<DealData> dealDatas) {
        this.date = date;
        this.dealDatas = dealDatas;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<DealData> getDealDatas() {
        return dealDatas;
    }

    public void setDealDatas(ArrayList<DealData> dealDatas) {
        this.dealDatas = dealDatas;
    }
}
