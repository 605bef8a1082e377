/*
 * Listens for GNSS satellite-status and raw-measurement callbacks and uploads each usable batch
 * through UpTunnel as a FlatBuffers message that is gzip-compressed and then Base64-encoded. The
 * constructor builds a handler from the caller's looper, and start passes that looper to both
 * listener registrations, so callbacks and encoding run on that looper's thread; stop removes the
 * listeners. Each report uses a fresh FlatBufferBuilder. The child objects are written first: a
 * vector of per-satellite or per-measurement tables, plus a clock table for measurements. The root
 * table that references them is written next, then finished, compressed and encoded. Platform
 * values flagged as unavailable are rewritten to -9999 before storage, and any exception is logged
 * and the batch dropped.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.schema.GnssMeasurement;
import com.amap.location.gnss.schema.GnssSensor;
import com.amap.location.gnss.schema.GnssStatus2;
import com.amap.location.gnss.schema.GnssTrace;
import com.amap.location.gnss.schema.OffsetVectorWriter;
import com.amap.location.gnss.schema.SatelliteSnapshot;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.gnss.Satellite;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssSignalCollector {
    /**
     * Only its looper is used, as the thread on which the platform calls both listeners.
     */
    private AmapHandler handler;
    /**
     * Read and written only inside the synchronized start and stop, so repeated calls register or
     * unregister the listeners once per transition.
     */
    private boolean started = false;
    /**
     * Incremented only after a satellite snapshot encodes to a non-empty string and is handed to
     * UpTunnel.
     */
    private int satelliteReportCount;
    /**
     * Incremented only after a measurement trace encodes to a non-empty string and is handed to
     * UpTunnel.
     */
    private int measurementReportCount;

    /**
     * Gets one epoch's measurements together with its receiver clock, and both go into a single
     * trace; status changes are ignored.
     */
    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> list, AmapGnssClock amapGnssClock) {
            reportMeasurements(list, amapGnssClock);
        }

        @Override
        public void onStatusChanged(int i) {

        }
    };

    /**
     * Only non-empty satellite lists are forwarded, so no snapshot is ever built without
     * satellites; the lifecycle and first-fix callbacks do nothing.
     */
    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onSatelliteChanged(int i, float v, List<AmapSatellite> list) {
            if (list != null && list.size() > 0) {
                reportSatellites(list);
            }
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onFirstFix(int timeToFirstFixSeconds) {

        }
    };

    public GnssSignalCollector(AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    /**
     * The satellite listener is registered on every start from the stopped state; the measurement
     * listener is registered only when the reported system version is at least 26.
     */
    public synchronized void start() {
        if (!started) {
            try {
                AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, handler.getLooper());
                if (HeaderConfig.getSystemVersionInt() >= 26) {
                    AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, handler.getLooper());
                }
            } catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        this.started = true;
    }

    /**
     * Unregisters in the same order as start; when not started it only clears the flag.
     */
    public synchronized void stop() {
        if (started) {
            try {
                AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                // Mirrors the version check in start, so the measurement listener is unregistered
                // only on versions where it could have been registered.
                if (HeaderConfig.getSystemVersionInt() >= 26) {
                    AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
                }
            } catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        this.started = false;
    }

    /**
     * The measurement vector and the clock table are built before startGnssTrace because
     * FlatBuffers cannot create another object while a table is open. The trace then records the
     * two platform times and links whichever children were built.
     */
    private void reportMeasurements(List<AmapGnssMeasurement> gnssMeasurements, AmapGnssClock clock) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int measurementOffset = buildMeasurements(builder, gnssMeasurements);
            int clockOffset = buildClock(builder, clock);
            GnssTrace.startGnssTrace(builder);
            GnssTrace.addTimeNanos(builder, AmapContext.getPlatformStatus().getCurrentTimeMillis());
            GnssTrace.addDurationNanos(builder, AmapContext.getPlatformStatus().getElapsedRealtime());
            // The builders return -1 for a null, empty or failed input, while real FlatBuffers
            // offsets are positive, so a failed child is left out instead of being referenced. For
            // example, a callback whose measurements are all null yields a trace with just the two
            // times and the clock.
            if (measurementOffset > 0) {
                GnssTrace.addFirstIndex(builder, measurementOffset);
            }
            if (clockOffset > 0) {
                GnssTrace.addLastIndex(builder, clockOffset);
            }
            int endOffset = GnssTrace.endGnssTrace(builder);
            // finish records the root offset, so sizedByteArray returns only the finished bytes,
            // from the buffer's current head to its end.
            builder.finish(endOffset);
            // The upload carries the bytes of the Base64 text, not the raw buffer.
            String base64 = Base64.encodeToString(GZipUtils.compress(builder.sizedByteArray()), 2);
            // An empty encoding is neither uploaded nor counted.
            if (!TextUtils.isEmpty(base64)) {
                measurementReportCount++;
                UpTunnel.reportBlockData(100713, base64.getBytes());
            }
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector", e);
        }
    }

    /**
     * Follows the same pipeline as reportMeasurements, with a SatelliteSnapshot as the root table.
     * The satellite vector is finished before the snapshot table is opened.
     */
    private void reportSatellites(List<AmapSatellite> satellites) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int satelliteOffset = buildSatellites(builder, satellites);
            SatelliteSnapshot.start(builder);
            SatelliteSnapshot.addCurrentTimeMillis(builder, AmapContext.getPlatformStatus().getCurrentTimeMillis());
            SatelliteSnapshot.addElapsedRealtime(builder, AmapContext.getPlatformStatus().getElapsedRealtime());
            // A -1 from buildSatellites, meaning every entry was null or the build threw, leaves
            // the satellites slot unset.
            if (satelliteOffset > 0) {
                SatelliteSnapshot.addSatellites(builder, satelliteOffset);
            }
            int endOffset = SatelliteSnapshot.end(builder);
            builder.finish(endOffset);
            String base64 = Base64.encodeToString(GZipUtils.compress(builder.sizedByteArray()), 2);
            if (!TextUtils.isEmpty(base64)) {
                satelliteReportCount++;
                UpTunnel.reportBlockData(100712, base64.getBytes());
            }
        } catch (Exception e) {
            ALLog.e("GnssSignalCollector", e);
        }
    }

    /**
     * Null entries are dropped first so the offsets array has no gaps. Returns the offset of a
     * vector holding one GnssSensor table per remaining satellite in list order, or -1 for a null
     * list, an all-null list or a logged exception.
     */
    private int buildSatellites(FlatBufferBuilder builder, List<AmapSatellite> satellites) {
        if (satellites != null) {
            try {
                List<AmapSatellite> filteredSatellites = new ArrayList<>();
                for (AmapSatellite satellite : satellites) {
                    if (satellite != null) {
                        filteredSatellites.add(satellite);
                    }
                }
                if (filteredSatellites.size() == 0) {
                    return -1;
                }
                int[] offsets = new int[filteredSatellites.size()];
                for (int index = 0; index < filteredSatellites.size(); index++) {
                    Satellite satellite = filteredSatellites.get(index);
                    // Booleans are stored as byte 1 or 0. Each sensor table is finished before the
                    // next one starts, as the builder allows only one open object at a time.
                    offsets[index] = GnssSensor.createGnssSensor(
                            builder,
                            (byte) (satellite.isUsedInFix() ? 1 : 0),
                            satellite.getSvid(),
                            satellite.getCn0(),
                            satellite.getElevation(),
                            satellite.getAzimuth(),
                            satellite.getSystemType(),
                            (byte) (satellite.isHasEphemeris() ? 1 : 0),
                            (byte) (satellite.isHasAlmanac() ? 1 : 0),
                            satellite.getCarrierFrequencyHz());
                }
                // The vector is created after all its elements and before SatelliteSnapshot.start,
                // because that table refers to it.
                return SatelliteSnapshot.createOffsetVector(builder, offsets);
            } catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        return -1;
    }

    /**
     * Uses the same null filtering and -1 contract as buildSatellites, producing one GnssStatus2
     * table per non-null measurement.
     */
    private int buildMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if (measurements != null) {
            try {
                List<AmapGnssMeasurement> filteredMeasurements = new ArrayList<>();
                for (AmapGnssMeasurement measurement : measurements) {
                    if (measurement != null) {
                        filteredMeasurements.add(measurement);
                    }
                }
                int size = filteredMeasurements.size();
                if (size == 0) {
                    return -1;
                }
                int[] offsets = new int[size];
                for (int i = 0; i < size; i++) {
                    AmapGnssMeasurement measurement = filteredMeasurements.get(i);
                    // The string is written before createGnssStatus opens its table, because a
                    // FlatBuffers string cannot be created inside an open object; a new copy is
                    // written for each measurement.
                    int reportedSvidOffset = builder.createString("null");
                    // Values marked as unavailable are reported as -9999
                    int accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;
                    double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
                    double accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
                    double automaticGainControlLevelDb = measurement.automaticGainControlLevelDb;
                    // For this field Double.MAX_VALUE is the unavailable marker: for example,
                    // Double.MAX_VALUE is stored as -9999.0, while 12.5 is kept.
                    if (automaticGainControlLevelDb == Double.MAX_VALUE) {
                        automaticGainControlLevelDb = -9999.0d;
                    }
                    float carrierFrequencyHz = measurement.carrierFrequencyHz;
                    // Here the marker is -1.0f rather than a maximum value: -1.0f becomes -9999.0f
                    // and any other frequency passes through.
                    if (carrierFrequencyHz == -1.0f) {
                        carrierFrequencyHz = -9999.0f;
                    }
                    long carrierCycles = measurement.carrierCycles;
                    // For this long field the marker is Long.MAX_VALUE.
                    if (carrierCycles == Long.MAX_VALUE) {
                        carrierCycles = -9999L;
                    }
                    double carrierPhase = measurement.carrierPhase;
                    if (carrierPhase == Double.MAX_VALUE) {
                        carrierPhase = -9999.0d;
                    }
                    double carrierPhaseUncertainty = measurement.carrierPhaseUncertainty;
                    if (carrierPhaseUncertainty == Double.MAX_VALUE) {
                        carrierPhaseUncertainty = -9999.0d;
                    }
                    // The cn0, constellation, multipath, pseudorange-rate and received-SV-time
                    // values are passed through with no marker check.
                    double cn0DbHz = measurement.cn0DbHz;
                    int constellationType = measurement.constellationType;
                    int multipathIndicator = measurement.multipathIndicator;
                    double pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
                    double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;
                    long receivedSvTimeNanos = measurement.receivedSvTimeNanos;
                    long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
                    double snrInDb = measurement.snrInDb;
                    if (snrInDb == Double.MAX_VALUE) {
                        snrInDb = -9999.0d;
                    }
                    // Arguments must follow createGnssStatus's parameter order; the svid string
                    // offset sits between cn0DbHz and constellationType.
                    offsets[i] = GnssStatus2.createGnssStatus(
                            builder,
                            accumulatedDeltaRangeState,
                            accumulatedDeltaRangeMeters,
                            accumulatedDeltaRangeUncertaintyMeters,
                            automaticGainControlLevelDb,
                            carrierFrequencyHz,
                            carrierCycles,
                            carrierPhase,
                            carrierPhaseUncertainty,
                            cn0DbHz,
                            reportedSvidOffset,
                            constellationType,
                            multipathIndicator,
                            pseudorangeRateMetersPerSecond,
                            pseudorangeRateUncertaintyMetersPerSecond,
                            receivedSvTimeNanos,
                            receivedSvTimeUncertaintyNanos,
                            snrInDb,
                            measurement.state,
                            measurement.svid,
                            measurement.timeOffsetNanos);
                }
                // The writer adds elements last to first, so index 0 of offsets is still the first
                // element when read back.
                return OffsetVectorWriter.createOffsetVector(builder, offsets);
            } catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        return -1;
    }

    /**
     * Returns the offset of a single GnssMeasurement table describing the receiver clock, or -1
     * for a null clock or a logged exception.
     */
    private int buildClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        if (clock != null) {
            try {
                double biasNanos = clock.biasNanos;
                if (biasNanos == Double.MAX_VALUE) {
                    biasNanos = -9999.0d;
                }
                double biasUncertaintyNanos = clock.biasUncertaintyNanos;
                // The uncertainty fields use -1 as their unavailable marker, bias and drift use
                // Double.MAX_VALUE, and fullBiasNanos uses Long.MAX_VALUE.
                if (biasUncertaintyNanos == -1.0d) {
                    biasUncertaintyNanos = -9999.0d;
                }
                double driftNanosPerSecond = clock.driftNanosPerSecond;
                if (driftNanosPerSecond == Double.MAX_VALUE) {
                    driftNanosPerSecond = -9999.0d;
                }
                double driftUncertaintyNanosPerSecond = clock.driftUncertaintyNanosPerSecond;
                if (driftUncertaintyNanosPerSecond == -1.0d) {
                    driftUncertaintyNanosPerSecond = -9999.0d;
                }
                long fullBiasNanos = clock.fullBiasNanos;
                if (fullBiasNanos == Long.MAX_VALUE) {
                    fullBiasNanos = -9999L;
                }
                // hardwareClockDiscontinuityCount and timeNanos are copied with no marker check.
                int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
                int leapSecond = clock.leapSecond;
                // A leapSecond of -1 becomes -9999, while 5 is kept.
                if (leapSecond == -1) {
                    leapSecond = -9999;
                }
                long timeNanos = clock.timeNanos;
                double timeUncertaintyNanos = clock.timeUncertaintyNanos;
                if (timeUncertaintyNanos == -1.0d) {
                    timeUncertaintyNanos = -9999.0d;
                }
                // Starts at -9999 and is replaced only when the reported version is at least 29
                // and the clock reports the value as present. On lower versions the upload always
                // carries -9999.
                long elapsedRealtimeNanos = -9999L;
                if (HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeNanos()) {
                    elapsedRealtimeNanos = clock.elapsedRealtimeNanos;
                }
                double elapsedRealtimeUncertaintyNanos = -9999.0d;
                if (HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeUncertaintyNanos()) {
                    elapsedRealtimeUncertaintyNanos = clock.elapsedRealtimeUncertaintyNanos;
                }
                return GnssMeasurement.createGnssMeasurement(
                        builder,
                        biasNanos,
                        biasUncertaintyNanos,
                        driftNanosPerSecond,
                        driftUncertaintyNanosPerSecond,
                        fullBiasNanos,
                        hardwareClockDiscontinuityCount,
                        leapSecond,
                        timeNanos,
                        timeUncertaintyNanos,
                        elapsedRealtimeNanos,
                        elapsedRealtimeUncertaintyNanos);
            } catch (Exception e) {
                ALLog.e("GnssSignalCollector", e);
            }
        }
        return -1;
    }
}
