/*
 * Builds a five-slot FlatBuffers table with a byte in slot 0, int32 values in slots 1 to 3 and a
 * short in slot 4. create writes all of them in one open, fill and close pass.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing one byte field, three int32 fields and one short field.
 */
public final class IntPairShortTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, byte first) {
        builder.addByte(0, first, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addInt(1, second, 0);
    }

    public static void addThird(FlatBufferBuilder builder, int second) {
        builder.addInt(2, second, 0);
    }

    public static void addFourth(FlatBufferBuilder builder, int second) {
        builder.addInt(3, second, 0);
    }

    public static void addFifth(FlatBufferBuilder builder, short second) {
        builder.addShort(4, second, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte b, int blob1Offset, int blob2Offset, int blob3Offset, short newMapVersion) {
        builder.startObject(5);
        // Values go in from widest to narrowest: the three ints, then the short, then the byte, so
        // alignment padding stays small. The ints are stored with addInt as plain numbers, not as
        // offsets resolved by the builder.
        IntPairShortTable.addFourth(builder, blob3Offset);
        IntPairShortTable.addThird(builder, blob2Offset);
        IntPairShortTable.addSecond(builder, blob1Offset);
        IntPairShortTable.addFifth(builder, newMapVersion);
        IntPairShortTable.addFirst(builder, b);
        return IntPairShortTable.end(builder);
    }
}
