package com.autonavi.aps.protocol.aps.impl.v56.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads what ByteWriter wrote; reading past the end throws.
 */
public class ByteReader {
    private final DataInputStream in;
    private final int end;
    private final ByteArrayInputStream bytes;

    /**
     * The reader sees only length bytes from offset. Reading beyond them throws EOFException.
     */
    protected ByteReader(byte[] data, int offset, int length) {
        this.bytes = new ByteArrayInputStream(data, offset, length);
        this.in = new DataInputStream(bytes);
        this.end = offset + length;
    }

    public static ByteReader wrap(byte[] data, int offset, int length) {
        return new ByteReader(data, offset, length);
    }

    public byte readByte() throws IOException {
        return in.readByte();
    }

    public short readShort() throws IOException {
        return in.readShort();
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public long readLong() throws IOException {
        return in.readLong();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    /**
     * A negative length means null. The length is checked against the bytes left before
     * allocating, so a corrupt length fails with EOFException rather than a huge allocation.
     */
    public byte[] readBytes() throws IOException {
        int n = in.readInt();
        if (n < 0) {
            return null;
        }
        if (n > bytes.available()) {
            throw new EOFException("length " + n + " past the end");
        }
        byte[] v = new byte[n];
        in.readFully(v);
        return v;
    }

    public String readString() throws IOException {
        // Bytes are decoded as UTF-8, and a null array stays null.
        byte[] v = readBytes();
        return v == null ? null : new String(v, StandardCharsets.UTF_8);
    }

    /**
     * Bytes left to read.
     */
    public int remaining() {
        return bytes.available();
    }
}
