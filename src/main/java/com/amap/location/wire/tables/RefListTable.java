/*
 * Builds a one-slot FlatBuffers table whose only field is an offset, such as a vector made by
 * createIntVector before create is called.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table wrapping a vector of object references.
 */
public final class RefListTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, int vectorOffset) {
        builder.addOffset(0, vectorOffset, 0);
    }
    
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Elements are prepended starting from the last, so {a, b} reads back as a, b. Each
        // element must be an offset from this builder.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, int vecOffset) {
        builder.startObject(1);
        RefListTable.addFirst(builder, vecOffset);
        return RefListTable.end(builder);
    }
}
