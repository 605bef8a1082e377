package com.torretro.dazhongcx.model;

/**
 * Answer to registration step one: the new driver's id.
 */
public class RegisterDataBean {
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
