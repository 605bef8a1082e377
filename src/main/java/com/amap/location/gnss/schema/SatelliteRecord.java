/*
 * Writer for a FlatBuffers table with 13 slots: a long in slot 0, bytes in slots 4 and 5, shorts
 * in 6 and 7, and offsets in slots 1 to 3 and 8 to 12. The objects those offsets point at must be
 * finished before start.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SatelliteRecord extends Table {

    public static void start(FlatBufferBuilder builder) {
        // 13 slots, indexed 0 to 12.
        builder.startObject(13);
    }

    public static void addOffsetField2(FlatBufferBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    public static void addOffsetField3(FlatBufferBuilder builder, int value) {
        builder.addOffset(3, value, 0);
    }

    public static void addOffsetField8(FlatBufferBuilder builder, int value) {
        builder.addOffset(8, value, 0);
    }

    public static void addOffsetField9(FlatBufferBuilder builder, int value) {
        builder.addOffset(9, value, 0);
    }

    public static void addOffsetField10(FlatBufferBuilder builder, int value) {
        builder.addOffset(10, value, 0);
    }

    public static void addOffsetField11(FlatBufferBuilder builder, int value) {
        builder.addOffset(11, value, 0);
    }

    public static void addOffsetField12(FlatBufferBuilder builder, int value) {
        builder.addOffset(12, value, 0);
    }

    public static void addLongField0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addByteField5(FlatBufferBuilder builder, byte value) {
        builder.addByte(5, value, 0);
    }

    public static void addOffsetField1(FlatBufferBuilder builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static void addShortField7(FlatBufferBuilder builder, short value) {
        builder.addShort(7, value, 0);
    }

    public static void addByteField4(FlatBufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addShortField6(FlatBufferBuilder builder, short value) {
        builder.addShort(6, value, 0);
    }

    /**
     * Elements go in last to first so data[0] reads first.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }
}
