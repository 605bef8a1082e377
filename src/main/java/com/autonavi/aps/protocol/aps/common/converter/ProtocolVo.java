package com.autonavi.aps.protocol.aps.common.converter;

/**
 * A request as the program works with it.
 */
public interface ProtocolVo {
}
