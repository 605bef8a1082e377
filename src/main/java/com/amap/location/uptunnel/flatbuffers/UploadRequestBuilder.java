/*
 * Assembles the root upload request table, with header, flag, items and extra in slots 0 to 3,
 * across separate calls. The caller first builds the offsets it will reference. It then calls
 * startUploadRequest, the add methods and endUploadRequest, and passes that result to
 * finishUploadRequest to make it the buffer's root.
 */
package com.amap.location.uptunnel.flatbuffers;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class UploadRequestBuilder extends Table {

    public static void startUploadRequest(FlatBufferBuilder cnt) {
        cnt.startObject(4);
    }

    public static void addItems(FlatBufferBuilder builder, int items) {
        builder.addOffset(2, items, 0);
    }

    public static void addExtra(FlatBufferBuilder builder, int extra) {
        builder.addOffset(3, extra, 0);
    }

    public static void finishUploadRequest(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }

    public static void addHeader(FlatBufferBuilder builder, int header) {
        builder.addOffset(0, header, 0);
    }

    public static int createItemsVector(FlatBufferBuilder builder, int[] data) {
        // Each element is a 4-byte offset to an already-built table. Adding them last to first
        // keeps the vector in the same order as data.
        builder.startVector(4, data.length, 4);

        for (int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static void addFlag(FlatBufferBuilder builder, byte flag) {
        builder.addByte(1, flag, 0);
    }

    public static int endUploadRequest(FlatBufferBuilder cnt) {
        return cnt.endObject();
    }

    public static int createIdsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);

        for (int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }
}
