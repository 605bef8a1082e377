/*
 * Builds a FlatBuffers table of int32 slots numbered 0 to 9 through two create overloads. The
 * first fills all ten slots in one pass. The second writes a subset and leaves the rest absent, so
 * readers see 0 there.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with ten int32 fields.
 */
public final class TenIntTable extends Table {

    public static int create(FlatBufferBuilder builder, int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth, int tenth) {
        builder.startObject(10);
        // Slots are added from 9 down to 0. Every field is four bytes wide, so this order does not
        // change the layout. Arguments equal to zero are left out as defaults unless the builder
        // forces defaults.
        TenIntTable.addTenth(builder, tenth);
        TenIntTable.addNinth(builder, ninth);
        TenIntTable.addEighth(builder, eighth);
        TenIntTable.addSeventh(builder, seventh);
        TenIntTable.addSixth(builder, sixth);
        TenIntTable.addFifth(builder, fifth);
        TenIntTable.addFourth(builder, fourth);
        TenIntTable.addThird(builder, third);
        TenIntTable.addSecond(builder, second);
        TenIntTable.addFirst(builder, first);
        return TenIntTable.end(builder);
    }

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
    
    public static void addNinth(FlatBufferBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }
    
    public static void addTenth(FlatBufferBuilder builder, int value) {
        builder.addInt(9, value, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, int blobOffset, int pathOffset, int capturedAt, int animations) {
        builder.startObject(9);
        // Only slots 2, 3, 4 and 8 are written here, from blobOffset, pathOffset, capturedAt and
        // animations respectively, so slots 0, 1, 5, 6, 7 and 9 stay absent. All four values are
        // stored with addInt as plain numbers, not resolved as offsets.
        TenIntTable.addFifth(builder, capturedAt);
        TenIntTable.addFourth(builder, pathOffset);
        TenIntTable.addThird(builder, blobOffset);
        TenIntTable.addNinth(builder, animations);
        return TenIntTable.end(builder);
    }
}
