package com.autonavi.aps.protocol.aps.common.codec;

/**
 * An answer as it comes over the wire.
 */
public interface CodecMessage {
}
