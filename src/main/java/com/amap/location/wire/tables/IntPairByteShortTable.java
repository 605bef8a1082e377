/*
 * Builds a four-slot FlatBuffers table with a byte in slot 0, int32 values in slots 1 and 2 and a
 * short in slot 3, all written by one create call.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing one byte field, two int32 fields and one short field.
 */
public final class IntPairByteShortTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, byte first) {
        builder.addByte(0, first, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addInt(1, second, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, int third) {
        builder.addInt(2, third, 0);
    }
    
    public static void addFourth(FlatBufferBuilder builder, short fourth) {
        builder.addShort(3, fourth, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte b, int i, int thirdValue, short fourthValue) {
        builder.startObject(4);
        // Fields are added by size, first the ints, then the short, then the byte, so each lands
        // aligned with little padding. Zero arguments match their defaults and are omitted unless
        // the builder forces defaults.
        IntPairByteShortTable.addThird(builder, thirdValue);
        IntPairByteShortTable.addSecond(builder, i);
        IntPairByteShortTable.addFourth(builder, fourthValue);
        IntPairByteShortTable.addFirst(builder, b);
        return IntPairByteShortTable.end(builder);
    }
}
