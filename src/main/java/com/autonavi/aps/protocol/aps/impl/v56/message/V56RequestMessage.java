package com.autonavi.aps.protocol.aps.impl.v56.message;

import com.autonavi.aps.protocol.aps.impl.v56.packet.ByteReader;
import com.autonavi.aps.protocol.aps.impl.v56.packet.ByteWriter;
import java.io.IOException;

/**
 * A v5.6 request payload that writes itself to a packet and reads itself back.
 */
public abstract class V56RequestMessage {
    public abstract void write(ByteWriter w) throws IOException;

    /**
     * Must read fields in the same order write emits them, so that a written packet reads back
     * equal.
     */
    public abstract V56RequestMessage read(ByteReader r) throws IOException;
}
