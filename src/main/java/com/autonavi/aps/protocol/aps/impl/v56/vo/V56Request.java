/*
 * Wraps a V56RequestMessage with the common request base and reports Version.V56 whatever the
 * message holds.
 */
package com.autonavi.aps.protocol.aps.impl.v56.vo;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v56.message.V56RequestMessage;
import com.autonavi.aps.protocol.aps.request.model.vo.RequestBase;

/**
 * 56请求载体
 */
public class V56Request extends RequestBase {
    /**
     * 56对象
     */
    public V56RequestMessage request;

    public V56RequestMessage getRequest() {
        return request;
    }

    /**
     * Constant, even while request is still null.
     */
    @Override
    public Version getVersion() {
        return Version.V56;
    }

    public void setRequest(V56RequestMessage request) {
        this.request = request;
    }
}
