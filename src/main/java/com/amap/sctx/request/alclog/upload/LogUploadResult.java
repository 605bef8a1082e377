package com.amap.sctx.request.alclog.upload;

import com.amap.sctx.request.CloudResult;

/**
 * Result of a log upload, with the code the upload server put in its data.
 */
public class LogUploadResult extends CloudResult {
    /**
     * Final, so the code is fixed when the result is built.
     */
    public final int uploadCode;

    public LogUploadResult(int uploadCode) {
        this.uploadCode = uploadCode;
    }
}
