package com.amap.sctx.request.orderinfo;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the OrderUpload call.
 */
public class OrderUploadResult extends CloudResult {

}
