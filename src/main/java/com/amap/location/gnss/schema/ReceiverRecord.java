/*
 * Writer for a FlatBuffers table with 16 slots: slots 0 and 14 hold longs, slots 1, 4 and 12 hold
 * bytes, slots 5 to 7 hold shorts, and the rest hold offsets to objects built earlier. The order
 * is to create children, call start, add fields in any order, and call end, then pass the returned
 * offset to a parent or to finish.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ReceiverRecord extends Table {

    public static void start(FlatBufferBuilder builder) {
        // 16 slots, indexed 0 to 15.
        builder.startObject(16);
    }

    public static void addOffsetField3(FlatBufferBuilder builder, int value) {
        builder.addOffset(3, value, 0);
    }

    /**
     * Like the other scalars here, a short equal to the default 0 is not stored by default.
     */
    public static void addShortField7(FlatBufferBuilder builder, short value) {
        builder.addShort(7, value, 0);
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

    public static void addOffsetField13(FlatBufferBuilder builder, int value) {
        builder.addOffset(13, value, 0);
    }

    public static void addOffsetField15(FlatBufferBuilder builder, int value) {
        builder.addOffset(15, value, 0);
    }

    public static void addLongField0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addByteField4(FlatBufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }

    public static void addOffsetField8(FlatBufferBuilder builder, int value) {
        builder.addOffset(8, value, 0);
    }

    public static void addByteField1(FlatBufferBuilder builder, byte value) {
        builder.addByte(1, value, 0);
    }

    public static void addShortField6(FlatBufferBuilder builder, short value) {
        builder.addShort(6, value, 0);
    }

    public static void addByteField12(FlatBufferBuilder builder, byte value) {
        builder.addByte(12, value, 0);
    }

    public static void addOffsetField2(FlatBufferBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    /**
     * Each element must be the offset of an object already finished in this builder; elements are
     * added last to first.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void addShortField5(FlatBufferBuilder builder, short value) {
        builder.addShort(5, value, 0);
    }

    public static void addLongField14(FlatBufferBuilder builder, long value) {
        builder.addLong(14, value, 0L);
    }

    /**
     * 4-byte int values written back to front, so data[0] reads first.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Closes the table opened by start; calling endObject with no open object makes the builder
     * fail.
     */
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
