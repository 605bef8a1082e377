package com.amap.sctx.request.aosUserInfo;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the UserInfo call.
 */
public class UserInfoResult extends CloudResult {
    /**
     * Public and null until a caller assigns it.
     */
    public String adiu;
}
