package com.torretro.dazhongcx.model;

/**
 * 登录结果：success 为 0 表示登录成功，大于 0 表示未通过，原因在 resStatus
 * （2 未激活，4 其他，5 首次登录，6 注册未完成）。
 */
public class LoginBean extends BaseEntity {
    /**
     * Separate from success; getResStatus returns this, not the success code as in BaseEntity.
     */
    private int resStatus;
    private String token;
    private String appPhone;
    private String cid;
    private String city;
    /**
     * A String here, while HomeEntity keeps cityId as an int.
     */
    private String cityId;
    private String signType;
    private int listenStatus;
    private String serviceTel;
    private String businessAuthority;
    private int registerStep;

    /**
     * A positive success code is still a login answer for the presenter to read, not a failed
     * request; so is -4 (logged in on another device), which the start screen reads.
     */
    @Override
    public boolean _isSuccess() {
        // E.g. 0 and 5 pass, -4 passes, the default -1 fails; an upgrade offer still makes
        // isSuccess false.
        return success >= 0 || success == -4;
    }

    @Override
    public int getResStatus() {
        return resStatus;
    }

    public String getToken() {
        return token;
    }

    public String getAppPhone() {
        return appPhone;
    }

    public void setAppPhone(String appPhone) {
        this.appPhone = appPhone;
    }

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getSignType() {
        return signType;
    }

    public int getListenStatus() {
        return listenStatus;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getBusinessAuthority() {
        return businessAuthority;
    }

    public int getRegisterStep() {
        return registerStep;
    }
}
