package com.amap.sctx.request.cloud;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the proxy config call; data is a CloudConfigData.
 */
public class CloudConfigResponse extends CloudResult {
}
