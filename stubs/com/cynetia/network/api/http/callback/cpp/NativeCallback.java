// Stand-in for the cynetia network API (com.cynetia.network.api): called members only.
package com.cynetia.network.api.http.callback.cpp;

import com.cynetia.network.api.http.callback.Callback;

/** A callback of the native logger, tagged with the id of its request. */
public abstract class NativeCallback implements Callback {
    private int reqId;

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public int getReqId() {
        return reqId;
    }
}
