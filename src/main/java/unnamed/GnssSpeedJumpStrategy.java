/*
 * Flags a sudden or high GNSS speed. It receives fixes passively on the given looper, sets
 * currentState to 1 when isSpeedJump holds for a valid fix and to 0 otherwise, and calls the
 * callback when that differs from lastState kept by the base class. start and stop register and
 * remove the same listener, and lastLocation carries the previous fix into the next comparison.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class GnssSpeedJumpStrategy extends LooperTask {
    public float minSpeedDelta;
    public float minSpeed;
    public AmapLocation lastLocation;

    public GnssSpeedJumpStrategy(AmapLooper looper, CollectionCallback checkCallback, float minSpeedDelta, float minSpeed) {
        super(looper, checkCallback);
        this.minSpeedDelta = minSpeedDelta;
        this.minSpeed = minSpeed;
    }

    @Override
    public void start() {
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(speedListener, looper);
    }

    @Override
    public void stop() {
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(speedListener);
    }

    @Override
    public boolean isRunning() {
        // Running here means the most recent valid fix was judged a jump.
        return currentState == 1;
    }

    public AmapLocationListener speedListener = new AmapLocationListener("Gather_GnssSpeedJumpStgy") {

        @Override
        public void onLocationChanged(AmapLocation location) {
            // A fix that fails validation changes neither the state nor the stored reference fix.
            if(!LocationValidator.isValid(location))
                return;
            if(isSpeedJump(location)) {
                currentState = 1;
            } else {
                currentState = 0;
            }
            if(lastState != currentState)
                callback.onStateChanged();
            // Stored only after the check, so each fix is compared with the one before it.
            lastLocation = location;
        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onStatusChanged(String s, int i) {

        }
    };

    // A jump against the previous fix, or a high enough speed on its own
    public final boolean isSpeedJump(AmapLocation location) {
        // Example with minSpeedDelta 5 and minSpeed 20: previous speed 10 and new speed 16 give a
        // delta of 6, so true; a new speed of 12 gives a delta of 2, and 12 is below 20, so false.
        // With no correct previous fix, only the minSpeed test applies.
        if(AmapLocation.isLocationCorrect(lastLocation)
                && AmapLocation.isLocationCorrect(location)) {
            float speedDelta = Math.abs(location.getSpeed() - lastLocation.getSpeed());
            if(speedDelta >= minSpeedDelta) {
                return true;
            }
        }
        if(AmapLocation.isLocationCorrect(location)) {
            return location.getSpeed() >= minSpeed;
        }
        return false;
    }
}
