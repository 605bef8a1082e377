/*
 * Builds a two-slot FlatBuffers table with a byte in slot 0 and an offset in slot 1. The object
 * behind the offset must be finished before create opens the table.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing one byte field and one offset field.
 */
public final class ByteOffsetPairTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }

    public static void addSecond(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte b, int ecefTableOid) {
        builder.startObject(2);
        // A zero byte or zero offset equals its default and is left out of the table unless the
        // builder forces defaults.
        ByteOffsetPairTable.addSecond(builder, ecefTableOid);
        ByteOffsetPairTable.addFirst(builder, b);
        return ByteOffsetPairTable.end(builder);
    }
}
