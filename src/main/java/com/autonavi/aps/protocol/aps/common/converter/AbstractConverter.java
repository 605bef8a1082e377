package com.autonavi.aps.protocol.aps.common.converter;

import com.autonavi.aps.protocol.aps.request.model.params.RequestParams;
import com.autonavi.aps.protocol.aps.request.model.vo.RequestBase;

/**
 * Turns request parameters into a request and a request to and from its wire form.
 */
public abstract class AbstractConverter {
    public abstract ProtocolMessage toMessage(ProtocolVo vo);

    public abstract ProtocolVo toVo(ProtocolMessage message);

    /**
     * Builds the request from parameters; toMessage and toVo convert between a request and its
     * wire form.
     */
    public abstract RequestBase buildRequest(RequestParams params);
}
