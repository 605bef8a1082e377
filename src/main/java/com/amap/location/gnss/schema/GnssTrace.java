/*
 * Builds a four-slot FlatBuffers table step by step: startGnssTrace opens it, the add methods set
 * two times and two offsets, and endGnssTrace returns its offset. createIndicesVector must run
 * first, because a vector cannot be built while the table is open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssTrace extends Table {


  public static void startGnssTrace(FlatBufferBuilder builder) {
    builder.startObject(4);
  }

  public static void addDurationNanos(FlatBufferBuilder builder, long durationNanos) {
    builder.addLong(1, durationNanos, 0);
  }

  public static void addTimeNanos(FlatBufferBuilder builder, long timeNanos) {
    builder.addLong(0, timeNanos, 0);
  }

  public static void addLastIndex(FlatBufferBuilder builder, int lastIndex) {
    builder.addOffset(3, lastIndex, 0);
  }

  public static void addFirstIndex(FlatBufferBuilder builder, int firstIndex) {
    builder.addOffset(2, firstIndex, 0);
  }

  public static int endGnssTrace(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static int createIndicesVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // Each entry is written as an offset relative to its own position, so every value must refer
    // to an object already written; pushing in reverse keeps the original order.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
}
