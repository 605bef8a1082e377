/*
 * Builds a two-slot FlatBuffers table with a byte in slot 0 and an offset in slot 1.
 * createByteVector writes a byte vector whose offset can go in slot 1.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing one byte field and one offset field.
 */
public final class ByteRefTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }
    
    public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        // Copies from the last byte back so the finished vector keeps the array's order. An empty
        // array gives a zero-length vector.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte flags, int blobOffset) {
        builder.startObject(2);
        ByteRefTable.addSecond(builder, blobOffset);
        ByteRefTable.addFirst(builder, flags);
        return ByteRefTable.end(builder);
    }
}
