package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * Holds only cid. There is no setter, so it is null unless the response supplies it.
 */
public class RegisterDataBean implements Serializable {
    private String cid;

    public String getCid() {
        return cid;
    }
}
