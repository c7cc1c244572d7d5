/*
 * Serializable bean holding four independent string fields, each null until its setter is called;
 * it does no parsing, conversion or validation, so callers must supply already-formatted text.
 */
package com.belvodex.entity;

import java.io.Serializable;

public class BDBL2Data implements Serializable {
    /**
     * These fields carry no defaults, unlike BDBLData, whose fields start at "0".
     */
    private String bd_id;
    private String bd_bl;
    private String xf_fh_bl;
    private String sj_fh_bl;
    public String getBd_id() {
        return bd_id;
    }

    public void setBd_id(String bd_id) {
        this.bd_id = bd_id;
    }

    public String getBd_bl() {
        return bd_bl;
    }

    public void setBd_bl(String bd_bl) {
        this.bd_bl = bd_bl;
    }

    public String getXf_fh_bl() {
        return xf_fh_bl;
    }

    public void setXf_fh_bl(String xf_fh_bl) {
        this.xf_fh_bl = xf_fh_bl;
    }

    public String getSj_fh_bl() {
        return sj_fh_bl;
    }

    public void setSj_fh_bl(String sj_fh_bl) {
        this.sj_fh_bl = sj_fh_bl;
    }

}
