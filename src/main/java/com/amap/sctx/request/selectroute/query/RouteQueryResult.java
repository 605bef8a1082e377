package com.amap.sctx.request.selectroute.query;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the RouteQuery call.
 */
public class RouteQueryResult extends CloudResult {

}
