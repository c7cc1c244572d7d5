/*
 * Pairs a name with a GoodsType list built from a JSONArray, one GoodsType per array element.
 */
package com.belvodex.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商品分类+商品类型
 */

public class GoodsDataGroup implements Serializable{
    private String name="";
    /**
     * The no-arg constructor leaves name as "" and the list empty, so neither getter returns null
     * unless a setter stores null.
     */
    private ArrayList<GoodsType> goodsTypes=new ArrayList<>();

    public GoodsDataGroup(){

    }
    public GoodsDataGroup(String name,JSONArray jsArr){
        this.name=name;
        try {
            // If element i is not a JSONObject, getJSONObject throws, the loop ends, and only the
            // elements before i are kept.
            for(int i=0;i<jsArr.length();i++){
                GoodsType mGoodsType=new GoodsType(jsArr.getJSONObject(i));
                this.goodsTypes.add(mGoodsType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GoodsType> getGoodsTypes() {
        return goodsTypes;
    }

    public void setGoodsTypes(ArrayList<GoodsType> goodsTypes) {
        this.goodsTypes = goodsTypes;
    }
}
