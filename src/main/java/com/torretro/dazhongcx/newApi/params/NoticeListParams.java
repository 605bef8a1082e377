/*
 * Holds the notice list request parameters, filled once at construction from the logged-in user's
 * phone and id, a fixed page size of 10 and a stored city id. There are no setters, so every value
 * stays as it was captured.
 */
package com.torretro.dazhongcx.newApi.params;

import android.text.TextUtils;

import com.torretro.dazhongcx.manager.UserInfoManager;

/**
 * 获取公告列表接口的参数
 */

public class NoticeListParams {
    private String phone;   //手机号
    private String cid; //用户id
    private int pageSize;   //页尺寸
    private int pageNum;    //页码
    private String cityId;  //城市id
    private int status;

    public NoticeListParams(int pageNum) {
        this.pageNum = pageNum;
        this.phone = UserInfoManager.getInstance().getUserPhone();
        this.cid = UserInfoManager.getInstance().getUserId();
        this.pageSize = 10;
        this.cityId = getCityId();
    }
    public NoticeListParams(int pageNum, int status) {
        this.pageNum = pageNum;
        this.phone = UserInfoManager.getInstance().getUserPhone();
        this.cid = UserInfoManager.getInstance().getUserId();
        this.pageSize = 10;
        this.cityId = getCityId();
        this.status = status;
    }

    /**
     * Returns the cityId preference, or "107" when it is null or empty.
     */
    private String getCityId(){
        String c = UserInfoManager.getInstance().getPreference("cityId");
        return TextUtils.isEmpty(c)?"107":c;
    }
}
