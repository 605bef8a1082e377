package com.amap.sctx.request.cloudcontrol;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the cloud control call; data is a CloudControlData.
 */
public class CloudControlResponse extends CloudResult {
}
