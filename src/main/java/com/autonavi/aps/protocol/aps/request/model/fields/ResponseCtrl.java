package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * What the client asks the answer to hold.
 */
public class ResponseCtrl {
    /**
     * Both flags start false until set.
     */
    private boolean needAddress;
    private boolean needPoi;

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedPoi() {
        return needPoi;
    }

    public void setNeedPoi(boolean needPoi) {
        this.needPoi = needPoi;
    }

    /**
     * Example: ResponseCtrl{needAddress=true, needPoi=false}.
     */
    @Override
    public String toString() {
        return "ResponseCtrl{needAddress=" + needAddress + ", needPoi=" + needPoi + "}";
    }
}
