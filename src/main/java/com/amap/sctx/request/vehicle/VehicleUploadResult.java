package com.amap.sctx.request.vehicle;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the VehicleUpload call.
 */
public class VehicleUploadResult extends CloudResult {

}
