/*
 * Builds a ten-slot FlatBuffers table: int64 values in slots 0 and 1, int32 values in slots 2 to
 * 6, int16 values in slots 7 and 9, and a byte in slot 8. Two create overloads fill it in one
 * pass, and they differ only in whether slot 9 is written.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing two int64 fields, five int32 fields, two int16 fields and one byte field.
 */
public final class LongPairTable extends Table {
    public static void addFirst(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addSecond(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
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

    public static void addEighth(FlatBufferBuilder builder, short value) {
        builder.addShort(7, value, 0);
    }

    public static void addNinth(FlatBufferBuilder builder, byte value) {
        builder.addByte(8, value, 0);
    }

    public static void addTenth(FlatBufferBuilder builder, short value) {
        builder.addShort(9, value, 0);
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, long timestamp, long deviceId, int runtimeGroupId, int enabledFlags, int sceneId, int mode, int revision, short platform, byte gallery) {
        // Without an inset argument, slot 9 is never added, so a reader gets the short default of
        // 0 for it. The other nine fields go in the same order as in the longer overload.
        builder.startObject(10);
        // The two longs go first, then the five ints, then the short and the byte, so wider fields
        // are placed before narrower ones and padding stays small.
        LongPairTable.addSecond(builder, deviceId);
        LongPairTable.addFirst(builder, timestamp);
        LongPairTable.addSeventh(builder, revision);
        LongPairTable.addSixth(builder, mode);
        LongPairTable.addFifth(builder, sceneId);
        LongPairTable.addFourth(builder, enabledFlags);
        LongPairTable.addThird(builder, runtimeGroupId);
        LongPairTable.addEighth(builder, platform);
        LongPairTable.addNinth(builder, gallery);
        return LongPairTable.end(builder);
    }

    public static int create(FlatBufferBuilder builder, long timestamp, long deviceId, int runtimeGroupId, int enabledFlags, int sceneId, int mode, int revision, short platform, byte gallery, short inset) {
        // Any argument equal to zero, such as inset = 0, is omitted unless the builder forces
        // defaults, and it reads back as 0.
        builder.startObject(10);
        LongPairTable.addSecond(builder, deviceId);
        LongPairTable.addFirst(builder, timestamp);
        LongPairTable.addSeventh(builder, revision);
        LongPairTable.addSixth(builder, mode);
        LongPairTable.addFifth(builder, sceneId);
        LongPairTable.addFourth(builder, enabledFlags);
        LongPairTable.addThird(builder, runtimeGroupId);
        // The extra short is added next to the other short and before the byte, which keeps the
        // widest-to-narrowest order.
        LongPairTable.addTenth(builder, inset);
        LongPairTable.addEighth(builder, platform);
        LongPairTable.addNinth(builder, gallery);
        return LongPairTable.end(builder);
    }
}
