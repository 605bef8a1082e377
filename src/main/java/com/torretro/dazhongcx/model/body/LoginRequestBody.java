/*
 * Holds login values given by the caller, plus a deviceId that the constructor fetches itself from
 * DZCXSDK.getAliPushDeviceId when the object is created.
 */
package com.torretro.dazhongcx.model.body;

import com.ixdevan.DZCXSDK;

public class LoginRequestBody {
    private String phone;
    private String password;
    private String imei;

    private String jpushId;
    private String deviceId;

    public LoginRequestBody(String phone, String password, String imei, String jpushId) {
        this.phone = phone;
        this.password = password;
        this.imei = imei;
        this.jpushId = jpushId;
        deviceId = DZCXSDK.getAliPushDeviceId();
    }
}
