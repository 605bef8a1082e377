/*
 * Builds a three-slot FlatBuffers table in which every slot holds an offset, with helpers that
 * write the byte vectors and offset vectors those slots can point to. Each vector must be ended
 * before create opens the table, because the builder does not allow nesting.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing three offset fields, with helpers for byte and offset vectors.
 */
public final class IntPairBlobTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, int first) {
        builder.addOffset(0, first, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int second) {
        builder.addOffset(1, second, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, int thirdOffset) {
        builder.addOffset(2, thirdOffset, 0);
    }
    
    public static int createDataVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        // Walking from the last index keeps the array's order in the finished vector.
        // createByteVector below does the same.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }
        return builder.endVector();
    }

    public static int create(FlatBufferBuilder builder, int i, int vectorRefOffset, int thirdOffset) {
        builder.startObject(3);
        IntPairBlobTable.addThird(builder, thirdOffset);
        IntPairBlobTable.addSecond(builder, vectorRefOffset);
        IntPairBlobTable.addFirst(builder, i);
        return IntPairBlobTable.end(builder);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Elements are written with addOffset, so each must be an offset already produced by this
        // builder, not a plain number.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
