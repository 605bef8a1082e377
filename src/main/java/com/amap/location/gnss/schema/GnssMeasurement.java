/*
 * Serializes one per-satellite measurement as an eleven-slot FlatBuffers table that holds only
 * scalars: ranges, carrier values, times, identifiers and signal strength. createGnssMeasurement
 * opens the table, calls each add method once and closes it with endGnssMeasurement, returning the
 * offset a parent vector or table stores. No offsets are written, so it can be called whenever no
 * other object is open in the builder.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssMeasurement extends Table {


  public static int createGnssMeasurement(FlatBufferBuilder builder,
      double pseudorange,
      double pseudorangeRate,
      double carrierPhase,
      double carrierFreq,
      long receivedSvTimeN,
      int svid,
      int constellation,
      long transmittedSvTimeUs,
      double cn0,
      long accumulatedDeltaRange,
      double accumulatedDeltaRangeUncertainty) {
    // Doubles and longs are added before the ints so the eight-byte values pack without padding;
    // the two int slots, 5 and 6, come last.
    builder.startObject(11);
    GnssMeasurement.addAccumulatedDeltaRangeUncertainty(builder, accumulatedDeltaRangeUncertainty);
    GnssMeasurement.addAccumulatedDeltaRange(builder, accumulatedDeltaRange);
    GnssMeasurement.addCn0(builder, cn0);
    GnssMeasurement.addTransmittedSvTimeUs(builder, transmittedSvTimeUs);
    GnssMeasurement.addReceivedSvTimeN(builder, receivedSvTimeN);
    GnssMeasurement.addCarrierFreq(builder, carrierFreq);
    GnssMeasurement.addCarrierPhase(builder, carrierPhase);
    GnssMeasurement.addPseudorangeRate(builder, pseudorangeRate);
    GnssMeasurement.addPseudorange(builder, pseudorange);
    GnssMeasurement.addConstellation(builder, constellation);
    GnssMeasurement.addSvid(builder, svid);
    return GnssMeasurement.endGnssMeasurement(builder);
  }

  public static void addPseudorangeRate(FlatBufferBuilder builder, double pseudorangeRate) {
    builder.addDouble(1, pseudorangeRate, 0.0);
  }

  public static void addCarrierPhase(FlatBufferBuilder builder, double carrierPhase) {
    builder.addDouble(2, carrierPhase, 0.0);
  }

  public static void addCarrierFreq(FlatBufferBuilder builder, double carrierFreq) {
    builder.addDouble(3, carrierFreq, 0.0);
  }

  /**
   * A value equal to the default 0.0 is not written, so a reader cannot tell a zero reading from a
   * missing one; the same holds for every scalar add here.
   */
  public static void addCn0(FlatBufferBuilder builder, double cn0) {
    builder.addDouble(8, cn0, 0.0);
  }

  public static void addAccumulatedDeltaRangeUncertainty(FlatBufferBuilder builder,
      double accumulatedDeltaRangeUncertainty) {
    builder.addDouble(10, accumulatedDeltaRangeUncertainty, 0.0);
  }

  public static void addConstellation(FlatBufferBuilder builder, int constellation) {
    builder.addInt(6, constellation, 0);
  }

  public static void addAccumulatedDeltaRange(FlatBufferBuilder builder, long accumulatedDeltaRange) {
    // Stored as a whole-number long in slot 9, unlike its uncertainty in slot 10, which keeps a
    // double.
    builder.addLong(9, accumulatedDeltaRange, 0);
  }

  public static void addTransmittedSvTimeUs(FlatBufferBuilder builder, long transmittedSvTimeUs) {
    builder.addLong(7, transmittedSvTimeUs, 0);
  }

  public static void addPseudorange(FlatBufferBuilder builder, double pseudorange) {
    builder.addDouble(0, pseudorange, 0.0);
  }

  public static void addReceivedSvTimeN(FlatBufferBuilder builder, long receivedSvTimeN) {
    builder.addLong(4, receivedSvTimeN, 0);
  }

  public static void addSvid(FlatBufferBuilder builder, int svid) {
    builder.addInt(5, svid, 0);
  }

  public static int endGnssMeasurement(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
