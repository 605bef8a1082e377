/*
 * Serializes a sensor statistics record as a nine-slot FlatBuffers table of bytes, ints and
 * floats. createGnssSensor opens the table, calls every add method once and closes it through
 * endGnssSensor to return the table offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssSensor extends Table {


  public static int createGnssSensor(FlatBufferBuilder builder,
      byte meanAxisId,
      int meanAxisCnt,
      float stdRate,
      float stdBias,
      float stdScale,
      int reserve1,
      byte reserve2,
      byte reserve3,
      float reserve4) {
    // Fields are added widest first, four-byte values and then the three one-byte ones, so the
    // small bytes pack together at the end without padding between wider fields.
    builder.startObject(9);
    GnssSensor.addReserve4(builder, reserve4);
    GnssSensor.addReserve1(builder, reserve1);
    GnssSensor.addStdScale(builder, stdScale);
    GnssSensor.addStdBias(builder, stdBias);
    GnssSensor.addStdRate(builder, stdRate);
    GnssSensor.addMeanAxisCnt(builder, meanAxisCnt);
    GnssSensor.addReserve3(builder, reserve3);
    GnssSensor.addReserve2(builder, reserve2);
    GnssSensor.addMeanAxisId(builder, meanAxisId);
    return GnssSensor.endGnssSensor(builder);
  }

  public static void addStdBias(FlatBufferBuilder builder, float stdBias) {
    builder.addFloat(3, stdBias, 0.0);
  }

  public static void addStdScale(FlatBufferBuilder builder, float stdScale) {
    builder.addFloat(4, stdScale, 0.0);
  }

  public static void addReserve4(FlatBufferBuilder builder, float reserve4) {
    // reserve4 occupies the last slot, 8, which is why the table is opened with nine slots.
    builder.addFloat(8, reserve4, 0.0);
  }

  public static void addReserve1(FlatBufferBuilder builder, int reserve1) {
    builder.addInt(5, reserve1, 0);
  }

  public static void addReserve3(FlatBufferBuilder builder, byte reserve3) {
    builder.addByte(7, reserve3, 0);
  }

  public static void addReserve2(FlatBufferBuilder builder, byte reserve2) {
    builder.addByte(6, reserve2, 0);
  }

  public static void addMeanAxisId(FlatBufferBuilder builder, byte meanAxisId) {
    // The byte is compared with the int default 0 after widening, so a zero id is omitted and
    // reads back as the default.
    builder.addByte(0, meanAxisId, 0);
  }

  public static void addMeanAxisCnt(FlatBufferBuilder builder, int meanAxisCnt) {
    builder.addInt(1, meanAxisCnt, 0);
  }

  public static void addStdRate(FlatBufferBuilder builder, float stdRate) {
    builder.addFloat(2, stdRate, 0.0);
  }

  public static int endGnssSensor(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
