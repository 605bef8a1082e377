package com.autonavi.aps.protocol.aps.common.core;

import com.autonavi.aps.protocol.aps.common.codec.CodecVo;
import com.autonavi.aps.protocol.aps.common.converter.ProtocolVo;

/**
 * A request or answer value object.
 */
public interface ProtocolModel extends ProtocolVo, CodecVo {
}
