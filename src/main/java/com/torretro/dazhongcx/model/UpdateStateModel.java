package com.torretro.dazhongcx.model;

import java.io.Serializable;

public class UpdateStateModel implements Serializable {
    private int tag;
    private boolean hasError;
    private String result;


    /**
     * All three fields are set only here and have no setters, so an instance never changes after
     * construction.
     */
    public UpdateStateModel(int tag, boolean hasError, String result) {
        this.tag = tag;
        this.hasError = hasError;
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public int getTag() {
        return tag;
    }

    public boolean isHasError() {
        return hasError;
    }
}
