package com.amap.sctx.request.track.upload;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the TrackUpload call.
 */
public class TrackUploadResult extends CloudResult {

}
