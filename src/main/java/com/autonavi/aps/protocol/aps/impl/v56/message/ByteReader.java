package com.autonavi.aps.protocol.aps.impl.v56.message;

/**
 * Reads v5.6 answers; same encoding as the request packets.
 */
public class ByteReader extends com.autonavi.aps.protocol.aps.impl.v56.packet.ByteReader {
    protected ByteReader(byte[] data, int offset, int length) {
        super(data, offset, length);
    }

    /**
     * Reads only the length bytes from offset; reading past them throws EOFException, as the
     * packet reader does.
     */
    public static ByteReader wrap(byte[] data, int offset, int length) {
        return new ByteReader(data, offset, length);
    }
}
