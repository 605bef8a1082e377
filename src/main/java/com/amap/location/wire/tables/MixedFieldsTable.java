/*
 * Builds a five-slot FlatBuffers table with bytes in slots 0, 1 and 3, a short in slot 2 and an
 * offset in slot 4. The object behind the offset must be finished before create opens the table.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing mixed field types: three bytes, one short and one offset.
 */
public final class MixedFieldsTable extends Table {
    public static void addFirst(FlatBufferBuilder builder, byte first) {
        builder.addByte(0, first, 0);
    }

    public static void addSecond(FlatBufferBuilder builder, byte second) {
        builder.addByte(1, second, 0);
    }

    public static void addThird(FlatBufferBuilder builder, short third) {
        builder.addShort(2, third, 0);
    }

    public static void addFourth(FlatBufferBuilder builder, byte fourth) {
        builder.addByte(3, fourth, 0);
    }

    public static void addFifth(FlatBufferBuilder builder, int fifth) {
        builder.addOffset(4, fifth, 0);
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte flags, byte data1, short interval, byte data2, int blobOffset) {
        builder.startObject(5);
        // The four-byte offset is added first, then the short, then the three bytes, so wider
        // fields are aligned ahead of narrower ones with little padding.
        MixedFieldsTable.addFifth(builder, blobOffset);
        MixedFieldsTable.addThird(builder, interval);
        MixedFieldsTable.addFourth(builder, data2);
        MixedFieldsTable.addSecond(builder, data1);
        MixedFieldsTable.addFirst(builder, flags);
        return MixedFieldsTable.end(builder);
    }
}
