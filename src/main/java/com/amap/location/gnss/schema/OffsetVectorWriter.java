/*
 * Builds a vector of references from offsets of already finished tables, adding them last to first
 * so data[0] ends up first; GnssSignalCollector uses it for the measurement vector.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OffsetVectorWriter extends Table {

    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
