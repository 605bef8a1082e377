package com.torretro.dazhongcx.service;

/**
 * Holds an upload's exception or result string. getE and setE access the exception.
 */
public class UploadPhotoResult {

    private Exception exception;
    private String result;


    public Exception getE() {
        return exception;
    }

    public void setE(Exception e) {
        this.exception = e;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
