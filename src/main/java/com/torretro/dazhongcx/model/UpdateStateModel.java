package com.torretro.dazhongcx.model;

/**
 * The outcome of one photo upload, kept until a callback is registered to take it.
 */
public class UpdateStateModel {
    private int tag;
    private boolean hasError;
    private String result;

    public UpdateStateModel(int tag, boolean hasError, String result) {
        this.tag = tag;
        this.hasError = hasError;
        this.result = result;
    }

    public int getTag() {
        return tag;
    }

    public boolean isHasError() {
        return hasError;
    }

    public String getResult() {
        return result;
    }
}
