/*
 * Gathers recent GNSS fixes into a bounded list and serializes a selection of them into
 * FlatBuffers tables. Fixes arrive through one of two listeners chosen by config.source: an
 * Icecream signal listener when it is 1, otherwise passive GNSS updates delivered on the handler's
 * looper. Both feed addLocation, which trims the list to config.size. Active and passive modes
 * share one registration, so the listener is added when the first mode starts and removed only
 * when the last one stops. encodeLocations reads the list under the write lock and builds one
 * location-list table.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamSignalListener;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssLocationCollector extends BaseCollector {
    /**
     * Most recent fixes, oldest first; addLocation drops index 0 once the count passes
     * config.size.
     */
    public List<TimestampedValue<AmapLocation>> pendingLocations;
    /**
     * Decides which pending fixes encodeLocations writes out.
     */
    public LocationSelector<TimestampedValue<AmapLocation>> locationBuffer;
    /**
     * Supplies source, which picks the listener, and size, which caps the list and also gates
     * passive mode.
     */
    public ColInfo config;

    /**
     * Used when config.source is not 1; only fixes accepted by LocationValidator are buffered, and
     * the status and provider callbacks are ignored.
     */
    public AmapLocationListener gnssListener = new AmapLocationListener("Gather_GnssCollector") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (LocationValidator.isValid(location)) {
                TimestampedValue<AmapLocation> timestampedValue = new TimestampedValue<AmapLocation>();
                timestampedValue.value = location;
                addLocation(timestampedValue);
            }
        }

        @Override
        public void onStatusChanged(String s, int i) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Used when config.source is 1; the signal is moved onto the handler thread and its first
     * argument is cast to AmapLocation, so a missing or wrong-typed argument ends in the catch and
     * is only logged. With a null handler the signal is dropped.
     */
    public IcecreamSignalListener signalListener = new IcecreamSignalListener() {

        @Override
        public void onSignalReceive(long l, Object... objects) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimestampedValue<AmapLocation> timestampedValue = new TimestampedValue<AmapLocation>();
                            timestampedValue.value = (AmapLocation)objects[0];
                            addLocation(timestampedValue);
                        } catch (Exception e) {
                            ALLog.e(TAG, e);
                        }
                    }
                });
            }
        }

        @Override
        public long getType() {
            return 1L;
        }
    };

    public GnssLocationCollector(AmapLooper looper, ColInfo config) {
        super(looper);
        pendingLocations = new ArrayList<>();
        locationBuffer = new LocationSelector<>();
        this.config = config;
    }

    @Override
    public void start() {
        // Registers only if neither mode is running; if passive mode already registered, starting
        // active mode just sets the flag.
        if (!activeStarted && !passiveStarted) {
            if (config.source == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gnssListener, handler.getLooper());
            }
        }
        activeStarted = true;
    }

    @Override
    public void stop() {
        // Unregisters only when passive mode is off; otherwise the shared listener stays until
        // stopPassive.
        if (activeStarted && !passiveStarted) {
            if (config.source == 1) {
                IcecreamHostUtils.removeSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(gnssListener);
            }
        }
        activeStarted = false;
    }

    @Override
    public void startPassive() {
        // With a cap of 0 or 1 passive mode never starts; stopPassive checks the same condition,
        // so passiveStarted is neither set nor cleared in that case.
        if (config.size <= 1) {
            return;
        }
        if (!passiveStarted && !activeStarted) {
            if (config.source == 1) {
                IcecreamHostUtils.addSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(gnssListener, handler.getLooper());
            }
        }
        passiveStarted = true;
    }

    @Override
    public void stopPassive() {
        if (config.size <= 1) {
            return;
        }
        if (passiveStarted && !activeStarted) {
            if (config.source == 1) {
                IcecreamHostUtils.removeSystemSignalListener(signalListener);
            } else {
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(gnssListener);
            }
        }
        passiveStarted = false;
    }

    /**
     * Returns the FlatBuffers offset of the location list, or -1 if any step throws. Each fix's
     * GPS, source and context tables are created before the entry table that points at them, since
     * FlatBufferBuilder cannot nest an object under construction.
     */
    public int encodeLocations(FlatBufferBuilder builder) {
        lock.writeLock().lock();
        int serialized = -1;
        try {
            List<TimestampedValue<AmapLocation>> selectedLocations = locationBuffer.select(pendingLocations);
            int[] LocationUnionList = new int[selectedLocations.size()];
            for (int i = 0; i < selectedLocations.size(); i++) {
                TimestampedValue<AmapLocation> selectedValue = selectedLocations.get(i);
                AmapLocation mapLocation = selectedValue.value;
                long wallClockTimeMillis = selectedValue.wallTimeMillis;
                long elapsedRealtimeMillis = selectedValue.elapsedRealtimeMillis;
                if (mapLocation != null) {
                    long locationUtcTime = mapLocation.getLocationUtcTime();
                    long locationTickTime = mapLocation.getLocationTickTime();
                    double latitude = mapLocation.getLatitude();
                    double longitude = mapLocation.getLongitude();
                    double altitude = mapLocation.getAltitude();
                    float speed = mapLocation.getSpeed();
                    float bearing = mapLocation.getBearing();
                    float accuracy = mapLocation.getAccuracy();
                    float verticalAccuracy = mapLocation.getVerticalAccuracyMeters();
                    float speedAccuracy = mapLocation.getSpeedAccuracyMetersPerSecond();
                    float bearingAccuracy = mapLocation.getBearingAccuracyDegrees();
                    int type = mapLocation.getType();
                    // Optional attributes fall back to -1 when absent, here and in the context
                    // table below.
                    int satellites = mapLocation.getOptAttrInt("satelliteCount", -1);
                    // The cast keeps only the low 8 bits of the diagnosis type.
                    byte diagnosisType = (byte)mapLocation.getDiagnosisType();
                    int gpsTable = GpsLocationTable.createGpsLocation(builder, locationUtcTime, wallClockTimeMillis,
                            locationTickTime, latitude, longitude, altitude, speed, bearing, accuracy, verticalAccuracy,
                            speedAccuracy, bearingAccuracy, type, satellites, diagnosisType);
                    // Fixes whose GPS table offset is not positive get no source, context or entry
                    // table.
                    if (gpsTable <= 0) {
                        continue;
                    }
                    int locationSourceTable = LocationSourceTable.createLocationSource(builder,
                            (byte) 1, gpsTable);
                    int contextTable = FourIntTableBuilder.createFourIntTable(builder,
                            mapLocation.getOptAttrInt("scence", -1),
                            mapLocation.getOptAttrInt("confidence", -1),
                            mapLocation.getIod(), mapLocation.getIodConfidence());
                    LocationUnionList[i] = FlatTableBuilder2.createTable(builder, elapsedRealtimeMillis,
                            wallClockTimeMillis, locationSourceTable, contextTable);
                }
            }
            // The list table is built last, after every entry it refers to.
            serialized = LocationListTable.createLocationList(builder, LocationUnionList);
            selectedLocations.clear();
        } catch (Exception e) {
            ALLog.e(TAG, e);
        } finally {
            lock.writeLock().unlock();
        }
        return serialized;
    }

    public final void addLocation(TimestampedValue<AmapLocation> location) {
        lock.readLock().lock();
        try {
            pendingLocations.add(location);
            // Example: with config.size 3, adding a fourth fix removes the oldest and leaves
            // three; with size 0 each added fix is removed at once.
            if (pendingLocations.size() > config.size) {
                pendingLocations.remove(0);
            }
        } finally {
            lock.readLock().unlock();
        }
    }
}
