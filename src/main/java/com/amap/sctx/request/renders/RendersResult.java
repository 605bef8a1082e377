package com.amap.sctx.request.renders;

import com.amap.sctx.request.CloudResult;

/**
 * Result of the Renders call.
 */
public class RendersResult extends CloudResult {

}
