package com.amap.sctx.request.waypoints.upload;

import com.amap.sctx.request.CloudResult;

/**
 * Result of a way point refresh upload.
 */
public class UploadResult extends CloudResult {
}
