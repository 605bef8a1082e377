/*
 * Builds a four-slot FlatBuffers table with offsets in slots 0, 2 and 3 and a byte in slot 1, plus
 * helpers that write vectors of offsets for those slots. Vectors and child objects are built
 * first; create then opens, fills and closes the table and returns its offset.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing one byte field and three offset fields.
 */
public final class ByteIntPairTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, int first) {
        builder.addOffset(0, first, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, byte second) {
        builder.addByte(1, second, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, int second) {
        builder.addOffset(2, second, 0);
    }
    
    public static void addFourth(FlatBufferBuilder builder, int fourth) {
        builder.addOffset(3, fourth, 0);
    }
    
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder writes back to front, so {a, b, c} is prepended as c, b, a and reads back as
        // a, b, c. Each element must be an offset this builder already returned.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
    
    public static int createRefVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, int i, byte b, int thirdOffset, int sensorListOffset) {
        // Offsets are added before the byte so the wider fields are placed first and alignment
        // padding stays small.
        builder.startObject(4);
        ByteIntPairTable.addFourth(builder, sensorListOffset);
        ByteIntPairTable.addThird(builder, thirdOffset);
        ByteIntPairTable.addFirst(builder, i);
        ByteIntPairTable.addSecond(builder, b);
        return ByteIntPairTable.end(builder);
    }
}
