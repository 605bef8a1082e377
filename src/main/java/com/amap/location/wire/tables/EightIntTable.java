/*
 * Builds a FlatBuffers table of eight int32 slots, numbered 0 to 7, either through create or by
 * calling the add methods between startObject(8) on the builder and end. Each value is stored
 * inline rather than as an offset, so no object has to be built beforehand.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with eight int32 fields.
 */
public final class EightIntTable extends Table {
    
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
    
    public static void addFifth(FlatBufferBuilder builder, int value) {
        builder.addInt(4, value, 0);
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

    public static int create(FlatBufferBuilder builder, int baseTimestamp, int microsOffset, int shutterUs, int isoSpeed, int shutterNs, int isoSpeedDup, int cameraAddress, int deviceAddress) {
        builder.startObject(8);
        // Fields go in from slot 7 down to slot 0. All eight are four bytes wide, so this order
        // has no effect on padding. A zero argument equals its default and is dropped unless the
        // builder forces defaults: for example, shutterNs = 0 leaves slot 4 absent and a reader
        // sees 0.
        EightIntTable.addEighth(builder, deviceAddress);
        EightIntTable.addSeventh(builder, cameraAddress);
        EightIntTable.addSixth(builder, isoSpeedDup);
        EightIntTable.addFifth(builder, shutterNs);
        EightIntTable.addFourth(builder, isoSpeed);
        EightIntTable.addThird(builder, shutterUs);
        EightIntTable.addSecond(builder, microsOffset);
        EightIntTable.addFirst(builder, baseTimestamp);
        return EightIntTable.end(builder);
    }
}
