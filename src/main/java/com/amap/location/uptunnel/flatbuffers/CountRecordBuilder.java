/*
 * Writes one count record into a caller-owned builder and returns its offset. The record is a
 * FlatBuffers table with type, value and time in slots 0, 1 and 2.
 */
package com.amap.location.uptunnel.flatbuffers;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CountRecordBuilder extends Table {

    public static int createCountRecord(FlatBufferBuilder cnt, int type, int value, long time) {
        // Fields are added largest first, the long before the ints, to limit padding. A field
        // equal to its default 0 is left out of the buffer unless the builder forces defaults.
        cnt.startObject(3);
        CountRecordBuilder.addTime(cnt, time);
        CountRecordBuilder.addValue(cnt, value);
        CountRecordBuilder.addType(cnt, type);
        return CountRecordBuilder.endCountRecord(cnt);
    }

    public static void addValue(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0L);
    }

    public static int endCountRecord(FlatBufferBuilder cnt) {
        return cnt.endObject();
    }
}
