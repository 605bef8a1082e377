/*
 * Write-side helpers for a FlatBuffers table with 23 slots. start opens the table, each add method
 * writes one scalar or offset into its numbered slot, and end closes the table and returns its
 * offset. Vectors and other children that the offset slots point at must be created with the
 * create helpers before start, since FlatBuffers cannot build them while a table is open. Slot 1
 * is the only 64-bit field; every other slot is an int or an offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EpochMeasurementTable extends Table {

    public static void start(FlatBufferBuilder builder) {
        // 23 is the slot count, so add calls must use indexes 0 to 22.
        builder.startObject(23);
    }

    /**
     * The default is 0, so by default the builder does not store a zero value and readers get 0
     * back from the default.
     */
    public static void addIntField2(FlatBufferBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }

    public static void addIntField3(FlatBufferBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }

    public static void addIntField4(FlatBufferBuilder builder, int value) {
        builder.addInt(4, value, 0);
    }

    /**
     * The offset must come from an object already finished in this same builder; a 0 offset equals
     * the default and is not stored.
     */
    public static void addOffsetField5(FlatBufferBuilder builder, int value) {
        builder.addOffset(5, value, 0);
    }

    public static void addIntField6(FlatBufferBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void addOffsetField7(FlatBufferBuilder builder, int value) {
        builder.addOffset(7, value, 0);
    }

    public static void addIntField8(FlatBufferBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }

    public static void addIntField9(FlatBufferBuilder builder, int value) {
        builder.addInt(9, value, 0);
    }

    public static void addIntField10(FlatBufferBuilder builder, int value) {
        builder.addInt(10, value, 0);
    }

    public static void addIntField11(FlatBufferBuilder builder, int value) {
        builder.addInt(11, value, 0);
    }

    public static void addIntField12(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void addOffsetField13(FlatBufferBuilder builder, int value) {
        builder.addOffset(13, value, 0);
    }

    public static void addOffsetField14(FlatBufferBuilder builder, int value) {
        builder.addOffset(14, value, 0);
    }

    public static void addOffsetField15(FlatBufferBuilder builder, int value) {
        builder.addOffset(15, value, 0);
    }

    public static void addOffsetField16(FlatBufferBuilder builder, int value) {
        builder.addOffset(16, value, 0);
    }

    public static void addOffsetField17(FlatBufferBuilder builder, int value) {
        builder.addOffset(17, value, 0);
    }

    public static void addOffsetField18(FlatBufferBuilder builder, int value) {
        builder.addOffset(18, value, 0);
    }

    public static void addOffsetField19(FlatBufferBuilder builder, int value) {
        builder.addOffset(19, value, 0);
    }

    public static void addOffsetField20(FlatBufferBuilder builder, int value) {
        builder.addOffset(20, value, 0);
    }

    public static void addOffsetField21(FlatBufferBuilder builder, int value) {
        builder.addOffset(21, value, 0);
    }

    public static void addOffsetField22(FlatBufferBuilder builder, int value) {
        builder.addOffset(22, value, 0);
    }

    public static void addIntField0(FlatBufferBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }

    /**
     * Elements are pushed last to first because FlatBuffers fills its buffer from the back, so
     * data[0] reads first. startVector takes element size, count and alignment, here 8 bytes for
     * each double.
     */
    public static int createDoubleVector(FlatBufferBuilder builder, double[] data) {
        builder.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addDouble(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Stores references: addOffset turns each absolute offset into one relative to its own
     * position, so the referenced objects must already be finished.
     */
    public static int createRefVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * The only slot written as a long, with default 0L.
     */
    public static void addLongField1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    /**
     * Gives the same layout as createRefVector: 4-byte references written last to first.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Writes raw 4-byte ints rather than references, so the values need not be offsets.
     */
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    /**
     * Must follow start and the add calls; the returned offset is what a parent slot or
     * builder.finish expects.
     */
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Gives the same layout as createDoubleVector: 8-byte elements with 8-byte alignment.
     */
    public static int createDoubleArrayVector(FlatBufferBuilder builder, double[] data) {
        builder.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addDouble(data[i]);
        }
        return builder.endVector();
    }
}
