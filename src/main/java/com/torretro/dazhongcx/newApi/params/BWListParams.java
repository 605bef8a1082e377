/*
 * Holds the request parameters for the black/white list query. Each instance reads the current
 * user's phone and id from UserInfoManager when it is built, fixes the page size at 10 and takes
 * the city id from a stored preference. Only type can change after construction, through its
 * setter.
 */
package com.torretro.dazhongcx.newApi.params;

import android.text.TextUtils;

import com.torretro.dazhongcx.manager.UserInfoManager;

/**
 * 获取黑白名单列表接口的参数
 */

public class BWListParams {
    private String phone; // 手机号
    private String cid; // 用户id
    private int pageSize; // 页尺寸
    private int pageNum; // 页码
    private String cityId; // 城市id
    private int status;
    private int type;

    public BWListParams(int pageNum) {
        this.pageNum = pageNum;
        this.phone = UserInfoManager.getInstance().getUserPhone();
        this.cid = UserInfoManager.getInstance().getUserId();
        this.pageSize = 10;
        this.cityId = getCityId();
    }

    public BWListParams(int pageNum, int status) {
        this.pageNum = pageNum;
        this.phone = UserInfoManager.getInstance().getUserPhone();
        this.cid = UserInfoManager.getInstance().getUserId();
        this.pageSize = 10;
        this.cityId = getCityId();
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Falls back to "107" when the cityId preference is null or empty, so the request always
     * carries a city id.
     */
    private String getCityId() {
        String c = UserInfoManager.getInstance().getPreference(
                "cityId");
        return TextUtils.isEmpty(c) ? "107" : c;
    }
}
