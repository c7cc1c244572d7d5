/*
 * Serializable bean of three string values, filled either from a JSONObject or through setters.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class BDBLData implements Serializable{
    /**
     * The "0" defaults survive only with the no-arg constructor. The JSON constructor overwrites
     * all three, and optString turns a missing key into "", so {"bdbl":"2"} gives bdbl "2", flbl
     * "" and sjflbl "".
     */
    private String bdbl="0";
    private String flbl="0";
    private String sjflbl="0";

    public BDBLData(){}

    public BDBLData(JSONObject bm){
        bdbl=bm.optString("bdbl");
        flbl=bm.optString("flbl");
        sjflbl=bm.optString("sjflbl");
    }
    public String getSjflbl() {
        return sjflbl;
    }

    public void setSjflbl(String sjflbl) {
        this.sjflbl = sjflbl;
    }
    public String getBdbl() {
        return bdbl;
    }

    public void setBdbl(String bdbl) {
        this.bdbl = bdbl;
    }
    public String getFlbl() {
        return flbl;
    }

    public void setFlbl(String flbl) {
        this.flbl = flbl;
    }
}
