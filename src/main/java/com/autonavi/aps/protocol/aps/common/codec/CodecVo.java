package com.autonavi.aps.protocol.aps.common.codec;

/**
 * An answer as the program works with it.
 */
public interface CodecVo {
}
