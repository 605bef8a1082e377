/*
 * Serializes one position fix into a FlatBuffers table of seven slots. createGnssFix opens the
 * table, writes each value through the matching add method and closes it with endGnssFix,
 * returning the table's offset. The extras object behind extrasOffset must already be finished in
 * the same builder, because FlatBuffers forbids starting one object while another is open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssFix extends Table {


  public static int createGnssFix(FlatBufferBuilder builder,
      long utcNanos,
      double latitude,
      double longitude,
      float accuracy,
      float speed,
      int statusType,
      int extrasOffset) {
    // Eight-byte values are written before four-byte ones to cut alignment padding; each field's
    // slot number, not the call order, fixes where readers find it.
    builder.startObject(7);
    GnssFix.addLongitude(builder, longitude);
    GnssFix.addLatitude(builder, latitude);
    GnssFix.addUtcNanos(builder, utcNanos);
    GnssFix.addExtras(builder, extrasOffset);
    GnssFix.addStatusType(builder, statusType);
    GnssFix.addSpeed(builder, speed);
    GnssFix.addAccuracy(builder, accuracy);
    return GnssFix.endGnssFix(builder);
  }

  public static void addLongitude(FlatBufferBuilder builder, double longitude) {
    builder.addDouble(2, longitude, 0.0);
  }

  public static void addSpeed(FlatBufferBuilder builder, float speed) {
    builder.addFloat(4, speed, 0.0);
  }

  public static void addExtras(FlatBufferBuilder builder, int extrasOffset) {
    // An offset of 0 means no extras, and the field is left out of the table.
    builder.addOffset(6, extrasOffset, 0);
  }

  public static void addUtcNanos(FlatBufferBuilder builder, long utcNanos) {
    builder.addLong(0, utcNanos, 0);
  }

  public static void addLatitude(FlatBufferBuilder builder, double latitude) {
    builder.addDouble(1, latitude, 0.0);
  }

  public static void addAccuracy(FlatBufferBuilder builder, float accuracy) {
    builder.addFloat(3, accuracy, 0.0);
  }

  public static void addStatusType(FlatBufferBuilder builder, int statusType) {
    // statusType is a plain integer code and is stored as a scalar int.
    builder.addInt(5, statusType, 0);
  }

  public static int endGnssFix(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
