package com.amap.sctx.request.track.upload;

/**
 * Parameters of a track upload: its body.
 */
public class TrackUploadParams {
    /**
     * The body is final, but its public fields can still change until the bytes are first built.
     */
    private final TrackUploadBody body;

    public TrackUploadParams(TrackUploadBody body) {
        this.body = body;
    }

    public TrackUploadBody getBody() {
        return body;
    }
}
