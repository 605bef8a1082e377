/*
 * Holds a server reply: a message, a success code, typed data and the fields st and ul. A reply
 * that counts as an update is never successful, even when its success code is "0", and
 * getResStatus turns the success string into an int. @Keep keeps the class through code shrinking,
 * and toJsonString serializes every field with Gson.
 */
package com.torretro.dazhongcx.base;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ixdevan.module.base.IResponse;
import com.google.gson.Gson;

/**
 * Base response is used to handle server response
 */


@Keep
public class BaseResponse<T> implements IResponse {
    protected String  msg;
    protected String  success;
    protected T       data;
    private   String  dec;
    private   String  cd;
    private   String  ver;
    private   String  sign;
    private String ul;
    private int st = -1;//更新状态，默认 -1


    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    @Override
    public boolean isSuccess() {
        // For example, st 2 with a non-empty ul makes isSuccess false whatever success holds. With
        // st at its default of -1, only a success value of "0" counts as success.
        if (isUpdate()) {
            return false;
        }
        return "0".equals(success);
    }

    public String getSuccess() {
        return success;
    }

    public boolean isUpdate() {
        return (st == 1 || st == 2 || st == 3) && !TextUtils.isEmpty(ul);

    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public int getResStatus() {
        // A null or empty success value gives -1, and so does any text that is not an integer,
        // such as "ok". A value of "0" gives 0.
        if (TextUtils.isEmpty(success)) {
            return -1;
        }
        int res;
        try {
            res = Integer.parseInt(success);
        } catch (Exception e) {
            e.printStackTrace();
            res = -1;
        }
        return res;
    }


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

}
