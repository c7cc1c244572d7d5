/*
 * Holds a named list of GuiGeData items plus the current selection within it, kept as a position,
 * an item id and a name.
 */
package com.belvodex.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *规格分类
 */

public class GuiGeFenleiData implements Serializable{

    private String name;
    private ArrayList<GuiGeData> data=null;
    private String selItemID=null;
    /**
     * A value of -1 means nothing is selected. The three selection fields are set independently,
     * so callers must keep selPostion, selItemID and selName consistent with each other.
     */
    private int selPostion=-1;//当前选择的位置
    private String selName=null;

    public String getSelName() {
        return selName;
    }

    public void setSelName(String selName) {
        this.selName = selName;
    }

    public int getSelPostion() {
        return selPostion;
    }

    public void setSelPostion(int selPostion) {
        this.selPostion = selPostion;
    }

    public GuiGeFenleiData(){}

    /**
     * This is the only constructor that creates the data list. It adds one GuiGeData per array
     * element and stops at the first element that is not a JSONObject, keeping those before it.
     */
    public GuiGeFenleiData(String name, JSONArray arr){
        this.name=name;
        this.data=new ArrayList<>();
        try {
            for(int i=0;i<arr.length();i++){
                GuiGeData mGuiGeData=new GuiGeData(arr.getJSONObject(i));
                this.data.add(mGuiGeData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public GuiGeFenleiData(JSONObject bm){

    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GuiGeData> getData() {
        return data;
    }

    public void setData(ArrayList<GuiGeData> data) {
        this.data = data;
    }

    public String getSelItemID() {
        return selItemID;
    }

    public void setSelItemID(String selItemID) {
        this.selItemID = selItemID;
    }




}
