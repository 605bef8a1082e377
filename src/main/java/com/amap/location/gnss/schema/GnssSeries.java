/*
 * Serializes a summary of a time window as a twelve-slot FlatBuffers table: timestamps for the
 * sample, window start, window end and a reference, three mean components, a spread, a value
 * range, a count and an offset to a label object. createGnssSeries opens the table, sets every
 * slot and closes it with endGnssSeries. The label object must be completed in the same builder
 * before this call, since nested object construction is rejected.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssSeries extends Table {


  public static int createGnssSeries(FlatBufferBuilder builder,
      long t,
      long stStartNanos,
      long stEndNanos,
      int stabilityLabelOffset,
      double meanX,
      double meanY,
      double meanZ,
      float sigma,
      float rangeMin,
      float rangeMax,
      long refNanos,
      int count) {
    // All eight-byte longs and doubles are added first, then the four-byte count, floats and label
    // offset, which keeps padding to a minimum.
    builder.startObject(12);
    GnssSeries.addRefNanos(builder, refNanos);
    GnssSeries.addMeanZ(builder, meanZ);
    GnssSeries.addMeanY(builder, meanY);
    GnssSeries.addMeanX(builder, meanX);
    // The parameters stStartNanos and stEndNanos land in slots 1 and 2, and t goes to slot 0 via
    // addTimeNanos.
    GnssSeries.addEndNanos(builder, stEndNanos);
    GnssSeries.addStartNanos(builder, stStartNanos);
    GnssSeries.addTimeNanos(builder, t);
    GnssSeries.addCount(builder, count);
    GnssSeries.addRangeMax(builder, rangeMax);
    GnssSeries.addRangeMin(builder, rangeMin);
    GnssSeries.addSigma(builder, sigma);
    GnssSeries.addLabel(builder, stabilityLabelOffset);
    return GnssSeries.endGnssSeries(builder);
  }

  public static void addStartNanos(FlatBufferBuilder builder, long startNanos) {
    builder.addLong(1, startNanos, 0);
  }

  public static void addEndNanos(FlatBufferBuilder builder, long endNanos) {
    builder.addLong(2, endNanos, 0);
  }

  public static void addRefNanos(FlatBufferBuilder builder, long refNanos) {
    builder.addLong(10, refNanos, 0);
  }

  public static void addMeanY(FlatBufferBuilder builder, double meanY) {
    builder.addDouble(5, meanY, 0.0);
  }

  public static void addMeanZ(FlatBufferBuilder builder, double meanZ) {
    builder.addDouble(6, meanZ, 0.0);
  }

  public static void addRangeMin(FlatBufferBuilder builder, float rangeMin) {
    builder.addFloat(8, rangeMin, 0.0);
  }

  public static void addRangeMax(FlatBufferBuilder builder, float rangeMax) {
    builder.addFloat(9, rangeMax, 0.0);
  }

  public static void addCount(FlatBufferBuilder builder, int count) {
    builder.addInt(11, count, 0);
  }

  public static void addTimeNanos(FlatBufferBuilder builder, long timeNanos) {
    builder.addLong(0, timeNanos, 0);
  }

  public static void addLabel(FlatBufferBuilder builder, int label) {
    // A label offset of 0 leaves the field out, and readers see no label.
    builder.addOffset(3, label, 0);
  }

  public static void addMeanX(FlatBufferBuilder builder, double meanX) {
    builder.addDouble(4, meanX, 0.0);
  }

  public static void addSigma(FlatBufferBuilder builder, float sigma) {
    builder.addFloat(7, sigma, 0.0);
  }

  public static int endGnssSeries(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
