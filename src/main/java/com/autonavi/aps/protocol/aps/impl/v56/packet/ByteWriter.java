package com.autonavi.aps.protocol.aps.impl.v56.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes a packet: big-endian numbers, length-prefixed byte arrays and UTF-8 strings.
 */
public class ByteWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * Only the low 8 bits of v are written. For example, 300 is stored as 44.
     */
    public ByteWriter writeByte(int v) throws IOException {
        out.writeByte(v);
        return this;
    }

    /**
     * Only the low 16 bits of v are written.
     */
    public ByteWriter writeShort(int v) throws IOException {
        out.writeShort(v);
        return this;
    }

    public ByteWriter writeInt(int v) throws IOException {
        out.writeInt(v);
        return this;
    }

    public ByteWriter writeLong(long v) throws IOException {
        out.writeLong(v);
        return this;
    }

    public ByteWriter writeFloat(float v) throws IOException {
        out.writeFloat(v);
        return this;
    }

    public ByteWriter writeDouble(double v) throws IOException {
        out.writeDouble(v);
        return this;
    }

    /**
     * Length then the bytes; length -1 for null.
     */
    public ByteWriter writeBytes(byte[] v) throws IOException {
        if (v == null) {
            out.writeInt(-1);
        } else {
            // An empty array writes length 0 and reads back as an empty array, not null.
            out.writeInt(v.length);
            out.write(v);
        }
        return this;
    }

    /**
     * UTF-8, written as writeBytes.
     */
    public ByteWriter writeString(String v) throws IOException {
        // The length prefix counts UTF-8 bytes, not chars: "é" has length 2.
        return writeBytes(v == null ? null : v.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
