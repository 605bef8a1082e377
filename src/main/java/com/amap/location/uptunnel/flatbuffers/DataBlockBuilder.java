/*
 * Writes one data block table into a caller-owned FlatBuffers builder, holding an int id, a
 * byte-vector payload and a long time. createPayloadVector must run before createDataBlock, since
 * a builder cannot start a vector while an object is open.
 */
package com.amap.location.uptunnel.flatbuffers;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DataBlockBuilder extends Table {

    public static int createDataBlock(FlatBufferBuilder cnt, int id, int payload, long time) {
        cnt.startObject(3);
        DataBlockBuilder.addTime(cnt, time);
        DataBlockBuilder.addPayload(cnt, payload);
        DataBlockBuilder.addId(cnt, id);
        return DataBlockBuilder.endDataBlock(cnt);
    }

    public static void addPayload(FlatBufferBuilder builder, int payload) {
        // payload is the offset returned by createPayloadVector, not the bytes themselves.
        builder.addOffset(1, payload, 0);
    }

    public static void addId(FlatBufferBuilder builder, int id) {
        builder.addInt(0, id, 0);
    }

    public static int createPayloadVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);

        // Bytes are added last to first because the builder grows from the end of its buffer,
        // which leaves them in their original order.
        for (int i = data.length - 1; i >= 0; --i) {
            builder.addByte(data[i]);
        }

        return builder.endVector();
    }

    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0L);
    }

    public static int endDataBlock(FlatBufferBuilder cnt) {
        return cnt.endObject();
    }
}
