package com.amap.sctx.request.trafficrestriction;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the restriction query; data holds the restriction JSON.
 */
public class TrafficRestrictionResponse extends CloudResult {
}
