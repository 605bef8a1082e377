/*
 * Builds a FlatBuffers table of eight scalar slots: slot 4 holds an int64 and the others hold
 * int32 values. create writes all eight in one pass between startObject and endObject and returns
 * the table's offset.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with eight mixed fields: 7 int32 + 1 int64.
 */
public final class EightMixedTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }
    
    public static void addFourth(FlatBufferBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }

    public static void addFifth(FlatBufferBuilder builder, long value) {
        // This is the only eight-byte slot, and its default is 0L.
        builder.addLong(4, value, 0L);
    }
    
    public static void addSixth(FlatBufferBuilder builder, int value) {
        builder.addInt(5, value, 0);
    }
    
    public static void addSeventh(FlatBufferBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }
    
    public static void addEighth(FlatBufferBuilder builder, int value) {
        builder.addInt(7, value, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, int time, int clearance, int intervalOrDepth, int tilt, long location, int timestamp, int deltaMax, int reflectionMax) {
        builder.startObject(8);
        // The int64 is added first so it is aligned before any four-byte field is placed, which
        // avoids padding in front of it. The int32 fields follow from slot 7 down to slot 0,
        // skipping slot 4.
        EightMixedTable.addFifth(builder, location);
        EightMixedTable.addEighth(builder, reflectionMax);
        EightMixedTable.addSeventh(builder, deltaMax);
        EightMixedTable.addSixth(builder, timestamp);
        EightMixedTable.addFourth(builder, tilt);
        EightMixedTable.addThird(builder, intervalOrDepth);
        EightMixedTable.addSecond(builder, clearance);
        EightMixedTable.addFirst(builder, time);
        return EightMixedTable.end(builder);
    }
}
