/*
 * Writer for the root table with three slots that reportSatellites builds: wall-clock millis in
 * slot 0, elapsed realtime in slot 1 and the satellite vector in slot 2.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SatelliteSnapshot extends Table {

    public static void start(FlatBufferBuilder builder) {
        builder.startObject(3);
    }

    public static void addElapsedRealtime(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addCurrentTimeMillis(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Takes the offset returned by createOffsetVector and must be called between start and end.
     */
    public static void addSatellites(FlatBufferBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    /**
     * A reference vector of GnssSensor tables, written last to first.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
