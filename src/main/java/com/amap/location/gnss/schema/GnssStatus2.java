/*
 * Serializes one satellite status record as a twenty-slot FlatBuffers table holding an id, a
 * carrier value, position and velocity components, accuracy, timestamps, flags, spare ints, a
 * covariance term and a clock term, plus an offset to a separately built object in slot 9.
 * createGnssStatus opens the table, writes each field through the add methods and closes it with
 * endGnssStatus, returning the table offset. The object referenced by serviceName must be finished
 * beforehand in the same builder, because FlatBuffers allows only one open object at a time.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class GnssStatus2 extends Table {


  public static int createGnssStatus(FlatBufferBuilder builder,
      int svid,
      double cf,
      double px,
      double py,
      float acc,
      long cns,
      double vx,
      double vy,
      double vz,
      int serviceName,
      int constellation,
      int svFlags,
      double hbx,
      double sbx,
      long utcTimestamp,
      long fixTimestamp,
      double enu_cov_mat,
      int reserve2,
      int reserve3,
      double constellationError) {
    // All twenty slots, numbered 0 through 19, are filled; adding a field means raising this count
    // so the new slot index fits.
    builder.startObject(20);
    // Eight-byte doubles and longs come first, then the four-byte offset, ints and float, so the
    // wide values stay aligned without padding.
    GnssStatus2.addClockBias(builder, constellationError);
    GnssStatus2.addEnuCovMat(builder, enu_cov_mat);
    GnssStatus2.addFixNanos(builder, fixTimestamp);
    GnssStatus2.addEpochNanos(builder, utcTimestamp);
    GnssStatus2.addTs(builder, sbx);
    GnssStatus2.addSig(builder, hbx);
    GnssStatus2.addVz(builder, vz);
    GnssStatus2.addVy(builder, vy);
    GnssStatus2.addVx(builder, vx);
    GnssStatus2.addCns(builder, cns);
    GnssStatus2.addPz(builder, py);
    GnssStatus2.addPy(builder, px);
    GnssStatus2.addCf(builder, cf);
    GnssStatus2.addReserve3(builder, reserve3);
    GnssStatus2.addReserve2(builder, reserve2);
    GnssStatus2.addSvFlags(builder, svFlags);
    GnssStatus2.addConstellation(builder, constellation);
    GnssStatus2.addServiceName(builder, serviceName);
    GnssStatus2.addAcc(builder, acc);
    GnssStatus2.addSvid(builder, svid);
    return GnssStatus2.endGnssStatus(builder);
  }

  public static void addPy(FlatBufferBuilder builder, double py) {
    builder.addDouble(2, py, 0.0);
  }

  public static void addPz(FlatBufferBuilder builder, double pz) {
    builder.addDouble(3, pz, 0.0);
  }

  public static void addVx(FlatBufferBuilder builder, double vx) {
    builder.addDouble(6, vx, 0.0);
  }

  public static void addVy(FlatBufferBuilder builder, double vy) {
    builder.addDouble(7, vy, 0.0);
  }

  public static void addVz(FlatBufferBuilder builder, double vz) {
    builder.addDouble(8, vz, 0.0);
  }

  public static void addSig(FlatBufferBuilder builder, double sig) {
    builder.addDouble(12, sig, 0.0);
  }

  public static void addTs(FlatBufferBuilder builder, double ts) {
    builder.addDouble(13, ts, 0.0);
  }

  public static void addEnuCovMat(FlatBufferBuilder builder, double enuCovMat) {
    builder.addDouble(16, enuCovMat, 0.0);
  }

  public static void addClockBias(FlatBufferBuilder builder, double clockBias) {
    builder.addDouble(19, clockBias, 0.0);
  }

  public static void addServiceName(FlatBufferBuilder builder, int serviceName) {
    // serviceName is an offset, not a plain int: 0 omits the field, and any other value must refer
    // to an object already finished in this builder.
    builder.addOffset(9, serviceName, 0);
  }

  public static void addConstellation(FlatBufferBuilder builder, int constellation) {
    builder.addInt(10, constellation, 0);
  }

  public static void addSvFlags(FlatBufferBuilder builder, int svFlags) {
    builder.addInt(11, svFlags, 0);
  }

  public static void addReserve2(FlatBufferBuilder builder, int reserve2) {
    builder.addInt(17, reserve2, 0);
  }

  public static void addReserve3(FlatBufferBuilder builder, int reserve3) {
    builder.addInt(18, reserve3, 0);
  }

  public static void addEpochNanos(FlatBufferBuilder builder, long utcNanos) {
    builder.addLong(14, utcNanos, 0);
  }

  public static void addFixNanos(FlatBufferBuilder builder, long fixNanos) {
    builder.addLong(15, fixNanos, 0);
  }

  public static void addSvid(FlatBufferBuilder builder, int svid) {
    builder.addInt(0, svid, 0);
  }

  public static void addCf(FlatBufferBuilder builder, double cf) {
    builder.addDouble(1, cf, 0.0);
  }

  public static void addAcc(FlatBufferBuilder builder, float acc) {
    builder.addFloat(4, acc, 0.0);
  }

  public static void addCns(FlatBufferBuilder builder, long cns) {
    // Like every scalar here, cns is skipped when it equals its default 0, so a reader sees zero
    // for both a zero value and an unset one.
    builder.addLong(5, cns, 0);
  }

  public static int endGnssStatus(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
