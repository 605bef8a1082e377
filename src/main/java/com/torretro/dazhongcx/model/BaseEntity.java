package com.torretro.dazhongcx.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ixdevan.module.base.IResponse;

import java.io.Serializable;

/**
 * Response without a typed data part: success code 0 means success; st/ul/dec/cd/ver/sign carry an
 * upgrade offer, as in BaseResponse.
 */
@Keep
public class BaseEntity implements IResponse, Serializable {
    /**
     * -1, not 0, so a response that lacks the code never counts as success.
     */
    protected int success = -1;
    protected String msg;
    private String dec;
    private String cd;
    private String ver;
    private String sign;
    private String ul;
    /**
     * With no st sent, -1 falls outside 1 to 3, so no upgrade is offered.
     */
    private int st = -1;//更新状态，默认 -1

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSt() {
        return st;
    }

    public String getUl() {
        return ul;
    }

    public String getDec() {
        return dec;
    }

    public String getCd() {
        return cd;
    }

    public String getVer() {
        return ver;
    }

    public String getSign() {
        return sign;
    }

    public boolean isUpdate() {
        // A status of 1, 2 or 3 without a link in ul is no offer; TextUtils.isEmpty treats null as
        // empty too.
        return (st == 1 || st == 2 || st == 3) && !TextUtils.isEmpty(ul);
    }

    /**
     * The success rule; subclasses that accept more codes override this one.
     */
    public boolean _isSuccess() {
        return success == 0;
    }

    @Override
    public boolean isSuccess() {
        // An upgrade offer never counts as success.
        return !isUpdate() && _isSuccess();
    }

    @Override
    public int getResStatus() {
        // Here the success code doubles as the status; LoginBean returns its own resStatus
        // instead.
        return success;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
