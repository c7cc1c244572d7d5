/*
 * Serializable bean of six string fields, filled from a JSONObject or through setters, with no
 * behavior beyond storage.
 */
package com.belvodex.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FHQData implements Serializable {
    private String id;
    private String iuser_idd;
    private String fhq_id;
    private String fhqz;
    private String kyfhqz;
    private String yffhqz;
    public FHQData(){}

    /**
     * Each key is copied only when isNull is false; isNull is true both for an absent key and for
     * a JSON null, so such fields stay Java null instead of becoming "".
     */
    public FHQData(JSONObject bm){
        if(!bm.isNull("id")){
            // optString renders non-string values as text, so {"id":5,"fhqz":null} yields id "5"
            // and leaves fhqz and the other four fields null.
            id=bm.optString("id");
        }
        if(!bm.isNull("iuser_idd")){
            iuser_idd=bm.optString("iuser_idd");
        }
        if(!bm.isNull("fhq_id")){
            fhq_id=bm.optString("fhq_id");
        }
        if(!bm.isNull("fhqz")){
            fhqz=bm.optString("fhqz");
        }
        if(!bm.isNull("kyfhqz")){
            kyfhqz=bm.optString("kyfhqz");
        }
        if(!bm.isNull("yffhqz")){
            yffhqz=bm.optString("yffhqz");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIuser_idd() {
        return iuser_idd;
    }

    public void setIuser_idd(String iuser_idd) {
        this.iuser_idd = iuser_idd;
    }

    public String getFhq_id() {
        return fhq_id;
    }

    public void setFhq_id(String fhq_id) {
        this.fhq_id = fhq_id;
    }

    public String getFhqz() {
        return fhqz;
    }

    public void setFhqz(String fhqz) {
        this.fhqz = fhqz;
    }

    public String getKyfhqz() {
        return kyfhqz;
    }

    public void setKyfhqz(String kyfhqz) {
        this.kyfhqz = kyfhqz;
    }

    public String getYffhqz() {
        return yffhqz;
    }

    public void setYffhqz(String yffhqz) {
        this.yffhqz = yffhqz;
    }
}
