/*
 * Compares GNSS fixes against the position in the latest NMEA GGA sentence and reports large gaps
 * while the GNSS block state equals 2. start registers the NMEA cache and a passive location
 * listener with the collector's looper, and stop removes both; the two callbacks share state only
 * through nmeaCache. For each valid fix, a GGA whose time is within 1000 of the fix is parsed to
 * decimal degrees, and if it lies farther than config.distanceThreshold from the fix, the location
 * log, raw GGA, raw RMC and distance go to UpTunnel under id 100801.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.TextUtils;

public class GnssBlockReporter extends BaseCollector {

    /**
     * Written by NMEA callbacks and read by the location listener; it keeps only the latest GGA
     * and RMC, so each new sentence overwrites the last.
     */
    public NmeaSentenceCache nmeaCache = new NmeaSentenceCache();

    public AmapLocationListener locationListener = new AmapLocationListener("nmea_gps") {

        @Override
        public void onLocationChanged(AmapLocation loc) {
            if (!LocationValidator.isValid(loc)) {
                return;
            }

            if (GnssBlockState.getGnssBlockState() != 2) {
                return;
            }

            // A GGA that is missing or whose timestamp differs from the fix's UTC time by more
            // than 1000 skips the comparison.
            String[] gga = nmeaCache.getFreshGgaFields(loc.getLocationUtcTime());
            // In GGA, fields 2 to 5 are latitude, its hemisphere, longitude and its hemisphere;
            // any split shorter than nine fields is ignored.
            if (gga == null || gga.length < 9) {
                return;
            }

            // Empty coordinate fields make parseDouble throw; the catch logs and drops that
            // sample.
            try {
                double nmeaLat = parseNmeaCoordinate(Double.parseDouble(gga[2]), gga[3]);
                double nmeaLon = parseNmeaCoordinate(Double.parseDouble(gga[4]), gga[5]);
                double distance = GeoUtils.distance(nmeaLat, nmeaLon, loc.getLatitude(), loc.getLongitude());

                // Example: a distance of 30.04 against a threshold of 20 is reported, with the
                // last field written as 30.0.
                if (distance > config.distanceThreshold) {
                    UpTunnel.reportBlockData(100801,
                            (TextUtils.getLocationLog(loc) + "#" + nmeaCache.lastGga + "#" + nmeaCache.lastRmc + "#" + String.format("%.1f", distance)).getBytes());
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };

    // Converts an NMEA ddmm.mmmm value to decimal degrees; south and west are negative.
    private double parseNmeaCoordinate(double coord, String dir) {
        // The cast binds before the division, so 3130.5 gives 3130 / 100 = 31 degrees and 30.5
        // minutes, which is 31.5083.
        int degree = (int) coord / 100;
        double minute = coord - degree * 100;
        double res = degree + minute / 60;
        return ("S".equals(dir) || "W".equals(dir)) ? -res : res;
    }

    /**
     * Set in the constructor by casting the ColInfo, so a ColInfo that is not a DistanceCollector
     * throws ClassCastException.
     */
    public DistanceCollector config;

    public GnssBlockReporter(AmapLooper looper, ColInfo info) {
        super(looper);
        config = (DistanceCollector)info;
    }

    @Override
    public void start() {
        try {
            // The started flag keeps repeated start calls from registering twice; if a
            // registration throws, started stays false.
            if (!started) {
                AmapContext.getSignalManager().getGnss().addNmeaListener(nmeaCache, looper.getLooper());
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, looper.getLooper());
            }
            started = true;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    @Override
    public void stop() {
        try {
            // Listeners are removed only after a successful start; started is cleared even when
            // nothing was registered.
            if (started) {
                AmapContext.getSignalManager().getGnss().removeNmeaListener(nmeaCache);
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
            }
            started = false;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onRelease() {

    }

    public class NmeaSentenceCache implements AmapNmeaListener {

        public long lastGgaTime;
        public String lastGga = "";
        public String lastRmc = "";

        public String[] getFreshGgaFields(long loctime) {
            // An empty lastGga means no GGA has arrived yet.
            if (!TextUtils.isEmpty(lastGga) && Math.abs(loctime - lastGgaTime) <= 1000) {
                return lastGga.split(",");
            }
            return null;
        }

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (TextUtils.isEmpty(nmea)) {
                return;
            }

            // contains matches any talker prefix, such as GPGGA or GNGGA, and the same holds for
            // RMC.
            if (nmea.contains("GGA")) {
                lastGga = nmea;
                lastGgaTime = timestamp;
            }

            if (nmea.contains("RMC")) {
                lastRmc = nmea;
            }
        }
    }

}
