/*
 * Builds a three-slot FlatBuffers table with offsets in slots 0 and 1 and a byte in slot 2, plus a
 * helper that writes a vector of offsets.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing two offset fields and one byte field.
 */
public final class IntPairByteTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, int first) {
        builder.addOffset(0, first, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addOffset(1, second, 0);
    }
    
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Elements are prepended from the end so the vector reads back in array order. Each
        // element must be an offset this builder returned.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
    
    public static void addThird(FlatBufferBuilder builder, byte third) {
        builder.addByte(2, third, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, int mapKeyOid, int blockRefOid, byte flag) {
        builder.startObject(3);
        // Both referenced objects must exist before this call opens the table. The offsets are
        // added before the byte to keep padding small.
        IntPairByteTable.addSecond(builder, blockRefOid);
        IntPairByteTable.addFirst(builder, mapKeyOid);
        IntPairByteTable.addThird(builder, flag);
        return IntPairByteTable.end(builder);
    }
}
