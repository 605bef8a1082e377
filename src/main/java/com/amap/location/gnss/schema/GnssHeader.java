/*
 * Builds a three-slot FlatBuffers header table through createGnssHeader and endGnssHeader, holding
 * a version, a timestamp and an offset to a labels object; createValuesVector separately
 * serializes a float array whose offset a parent object can store.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssHeader extends Table {


  public static int createGnssHeader(FlatBufferBuilder builder, int version, long headerTimeNanos, int labelsOffset) {
    builder.startObject(3);
    GnssHeader.addHeaderTimeNanos(builder, headerTimeNanos);
    GnssHeader.addLabels(builder, labelsOffset);
    GnssHeader.addVersion(builder, version);
    return GnssHeader.endGnssHeader(builder);
  }

  public static void addLabels(FlatBufferBuilder builder, int labels) {
    builder.addOffset(2, labels, 0);
  }

  public static void addVersion(FlatBufferBuilder builder, int version) {
    builder.addInt(0, version, 0);
  }

  public static void addHeaderTimeNanos(FlatBufferBuilder builder, long headerTimeNanos) {
    builder.addLong(1, headerTimeNanos, 0);
  }

  public static int createValuesVector(FlatBufferBuilder builder, float[] data) {
    builder.startVector(4, data.length, 4);
    // Elements are pushed last to first because the builder fills its buffer from the back; for
    // {1, 2, 3} it pushes 3, 2, 1 and memory then reads 1, 2, 3.
    for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]);
    return builder.endVector();
  }

  public static int endGnssHeader(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
