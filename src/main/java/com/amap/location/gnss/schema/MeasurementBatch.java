/*
 * Writer for a FlatBuffers table with 9 slots: a long in slot 0, a byte in slot 1, a double in
 * slot 7, and offsets in slots 2 to 6 and 8. Vectors for the offset slots are created with the
 * helpers first, then start, the add calls and end.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class MeasurementBatch extends Table {

    public static void start(FlatBufferBuilder builder) {
        // Slot indexes passed to the add methods must stay below 9.
        builder.startObject(9);
    }

    public static void addOffsetField3(FlatBufferBuilder builder, int value) {
        builder.addOffset(3, value, 0);
    }

    public static void addOffsetField4(FlatBufferBuilder builder, int value) {
        builder.addOffset(4, value, 0);
    }

    public static void addOffsetField5(FlatBufferBuilder builder, int value) {
        builder.addOffset(5, value, 0);
    }

    public static void addOffsetField6(FlatBufferBuilder builder, int value) {
        builder.addOffset(6, value, 0);
    }

    public static void addOffsetField8(FlatBufferBuilder builder, int value) {
        builder.addOffset(8, value, 0);
    }

    public static void addLongField0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    /**
     * References are added last to first so data[0] reads first; each must be a finished object in
     * this builder.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static void addByteField1(FlatBufferBuilder builder, byte value) {
        builder.addByte(1, value, 0);
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addOffsetField2(FlatBufferBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    /**
     * Plain 4-byte int values, written back to front.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    /**
     * A value of 0.0 equals the default and is not stored by default.
     */
    public static void addDoubleField7(FlatBufferBuilder builder, double value) {
        builder.addDouble(7, value, 0.0d);
    }
}
