package com.amap.sctx.request.userinfo.query;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the UserInfoQuery call.
 */
public class UserInfoQueryResult extends CloudResult {

}
