/*
 * Builds a four-slot FlatBuffers table with a byte in slot 0, an int32 in slot 1, an int64 in slot
 * 2 and a short in slot 3.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing byte, int32, int64, and int16 fields.
 */
public final class LongIntShortTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, long value) {
        builder.addLong(2, value, 0L);
    }
    
    public static void addFourth(FlatBufferBuilder builder, short value) {
        builder.addShort(3, value, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte b, int i, long l, short sat) {
        builder.startObject(4);
        // The int64 is added first, then the int32, the short and the byte, so each field is
        // aligned with the least padding. Zero values are left out as defaults unless the builder
        // forces defaults.
        LongIntShortTable.addThird(builder, l);
        LongIntShortTable.addSecond(builder, i);
        LongIntShortTable.addFourth(builder, sat);
        LongIntShortTable.addFirst(builder, b);
        return LongIntShortTable.end(builder);
    }
}
