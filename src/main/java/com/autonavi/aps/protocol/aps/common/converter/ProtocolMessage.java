package com.autonavi.aps.protocol.aps.common.converter;

/**
 * A request as it goes over the wire (header, params, bytes).
 */
public interface ProtocolMessage {
}
