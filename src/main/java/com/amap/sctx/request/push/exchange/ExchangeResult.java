package com.amap.sctx.request.push.exchange;

import com.amap.sctx.request.CloudResult;

/**
 * Server answer to an exchange upload.
 */
public class ExchangeResult extends CloudResult {
}
