/*
 * Watches passive GNSS fixes and flags a jump when a fast-moving fix disagrees with where the
 * previous fix's speed, bearing and timestamp put it. The listener built in the constructor
 * validates each fix, scores it against lastLocation through checkJump and isSpeedJump, then
 * stores it as the new lastLocation. currentState (1 on a jump, 0 otherwise) and lastState come
 * from LooperTask and hold the result. callback.onStateChanged fires only when the state flips.
 * start registers the listener and stop removes that same instance.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class GnssFloatingPointStrategy extends LooperTask {
    /**
     * Previous valid fix. It is null until the first valid fix arrives, and that first fix always
     * scores 0 because isSpeedJump returns false on null.
     */
    public AmapLocation lastLocation;
    public AmapLocationListener locationListener;

    public GnssFloatingPointStrategy(AmapLooper amapLooper, CollectionCallback collectionCallback) {
        super(amapLooper, collectionCallback);
        this.locationListener = new AmapLocationListener("Gather_GnssFloatingPointStgy") {
            @Override
            public void onLocationChanged(AmapLocation amapLocation) {
                // Invalid fixes leave state and lastLocation untouched, so the next fix is
                // compared with the last valid one.
                if (!LocationValidator.isValid(amapLocation)) {
                    return;
                }
                GnssFloatingPointStrategy gnssFloatingPointStrategy = GnssFloatingPointStrategy.this;
                gnssFloatingPointStrategy.currentState = GnssFloatingPointStrategy.checkJump(gnssFloatingPointStrategy, amapLocation, GnssFloatingPointStrategy.getLastLocation(gnssFloatingPointStrategy)) ? 1 : 0;
                GnssFloatingPointStrategy gnssFloatingPointStrategy2 = GnssFloatingPointStrategy.this;
                // Notifies only on a change. After a 0, the states 1, 1, 0 notify twice.
                if (gnssFloatingPointStrategy2.lastState != gnssFloatingPointStrategy2.currentState) {
                    GnssFloatingPointStrategy.this.callback.onStateChanged();
                }
                GnssFloatingPointStrategy gnssFloatingPointStrategy3 = GnssFloatingPointStrategy.this;
                gnssFloatingPointStrategy3.lastState = gnssFloatingPointStrategy3.currentState;
                // Stored after scoring, so each fix is judged against its predecessor.
                GnssFloatingPointStrategy.setLastLocation(GnssFloatingPointStrategy.this, amapLocation);
            }

            @Override
            public void onProviderDisabled(String str) {
            }

            @Override
            public void onProviderEnabled(String str) {
            }

            @Override
            public void onStatusChanged(String str, int i) {
            }
        };
    }

    public static AmapLocation getLastLocation(GnssFloatingPointStrategy gnssFloatingPointStrategy) {
        return gnssFloatingPointStrategy.lastLocation;
    }

    public static AmapLocation setLastLocation(GnssFloatingPointStrategy gnssFloatingPointStrategy, AmapLocation amapLocation) {
        gnssFloatingPointStrategy.lastLocation = amapLocation;
        return amapLocation;
    }

    /**
     * The new fix comes first and the previous fix second, the order isSpeedJump expects.
     */
    public static boolean checkJump(GnssFloatingPointStrategy gnssFloatingPointStrategy, AmapLocation amapLocation, AmapLocation amapLocation2) {
        return gnssFloatingPointStrategy.isSpeedJump(amapLocation, amapLocation2);
    }

    // Moves the location by the given east and north distances in meters.
    public final AmapLocation offsetLocation(AmapLocation amapLocation, double d, double d2) {
        double longitude = amapLocation.getLongitude();
        double latitude = amapLocation.getLatitude();
        double sin = Math.sin(Math.toRadians(latitude));
        double cos = Math.cos(Math.toRadians(latitude));
        // The east offset becomes degrees of longitude by dividing by a latitude-dependent
        // distance term plus altitude, then by cos(latitude), because longitude circles shrink
        // toward the poles.
        double toDegrees = Math.toDegrees(d / ((0.003352813177897d * sin * sin + 1.0d) * 6378137.0d + amapLocation.getAltitude()) / cos);
        // The north offset uses its own latitude-dependent term and has no cos factor.
        double toDegrees2 = Math.toDegrees(d2 / ((0.010058439533691d * sin * sin + 0.993294373644206d) * 6378137.0d + amapLocation.getAltitude()));
        // Only longitude, latitude and altitude are copied onto the result.
        AmapLocation amapLocation2 = new AmapLocation("gps", 0, -999);
        amapLocation2.setLongitude(longitude + toDegrees);
        amapLocation2.setLatitude(latitude + toDegrees2);
        amapLocation2.setAltitude(amapLocation.getAltitude());
        return amapLocation2;
    }

    // True when the new fix does not fit the distance expected from speed and bearing.
    public final boolean isSpeedJump(AmapLocation amapLocation, AmapLocation amapLocation2) {
        if (amapLocation != null && amapLocation2 != null) {
            // A new fix slower than this threshold never counts as a jump.
            if (amapLocation.getSpeed() < 2.7777777777777777d) {
                return false;
            }
            double speed = (amapLocation.getSpeed() + amapLocation2.getSpeed()) / 2.0f;
            // Timestamps are in milliseconds, so this is the gap in seconds.
            double locationUtcTime = (amapLocation.getLocationUtcTime() - amapLocation2.getLocationUtcTime()) / 1000.0d;
            double d = speed * locationUtcTime;
            double distanceTo = amapLocation2.distanceTo(amapLocation);
            double accuracy = amapLocation.getAccuracy();
            double radians = Math.toRadians(amapLocation2.getBearing());
            // Jump if the gap is under 3 s and the straight-line distance misses the expected one
            // by more than twice the accuracy. Also jump if the gap is under 2 s and the new fix
            // lies over twice the accuracy from the old fix projected along its bearing (sin gives
            // east, cos gives north). Accuracy above 12 counts as a jump inside either window.
            // Example: speeds 10 and 8 with a 1.5 s gap expect 13.5 m; a 20 m move with accuracy 3
            // misses by 6.5 > 6, so the result is true.
            return (locationUtcTime < 3.0d && (Math.abs(d - distanceTo) > accuracy * 2.0d || accuracy > 12.0d)) || (locationUtcTime < 2.0d && (amapLocation.distanceTo(offsetLocation(amapLocation2, Math.sin(radians) * d, Math.cos(radians) * d)) > 2.0d * accuracy || accuracy > 12.0d));
        }
        return false;
    }

    @Override
    public void start() {
        // Passive updates are delivered through this task's looper.
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(this.locationListener, this.looper);
    }

    @Override
    public void stop() {
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(this.locationListener);
    }

    @Override
    public boolean isRunning() {
        // Running means the latest valid fix was scored as a jump.
        return this.currentState == 1;
    }
}
