/*
 * Tracks whether passive GNSS fixes keep arriving. Each valid fix sets state 0 and restarts a
 * timeout; if intervalMs passes without a valid fix, the timeout sets state 1. The callback fires
 * only when the state changes. isRunning reports whether the current state equals targetStatus.
 * currentState, lastState, handler, looper and callback come from LooperTask.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class GnssPassiveStrategy extends LooperTask {


    // 状态变化超时时间
    public int intervalMs = 5 * 1000;

    // 目标状态，对应着 state，分正常和无信号
    public int targetStatus = -1;

    /**
     * The timeout is not posted again after it fires, so the state stays 1 until the next valid
     * fix. With intervalMs 5000 and one fix at t=0, the state turns 1 at t=5000 and the callback
     * fires once.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 超时内未收到有效定位
            currentState = 1;
            if (lastState != 1) {
                callback.onStateChanged();
            }
            lastState = currentState;
        }
    };

    public AmapLocationListener locationListener = new AmapLocationListener("Gather_GnssStgy") {

        @Override
        public void onLocationChanged(AmapLocation location) {
            // Invalid fixes are ignored completely: they neither change the state nor push back
            // the timeout.
            if (LocationValidator.isValid(location)) {
                currentState = 0;
                if (lastState != 0) {
                    callback.onStateChanged();
                }
                lastState = currentState;
                if (handler != null) {
                    // Removing the old timeout before posting a new one keeps at most one pending,
                    // so each valid fix moves the deadline a full interval ahead.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, intervalMs);
                }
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

    public GnssPassiveStrategy(AmapLooper looper, CollectionCallback callback, int intervalMs, int targetStatus) {
        super(looper, callback);
        this.intervalMs = intervalMs;
        this.targetStatus = targetStatus;
    }

    @Override
    public void start() {
        // Fixes are delivered on the given looper, the same one the handler's tasks run on.
        AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, looper);
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, intervalMs);
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(timeoutTask);
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
    }

    @Override
    public boolean isRunning() {
        // True only while the last decided state matches targetStatus, for example 1 after a
        // timeout when targetStatus is 1.
        return currentState == targetStatus;
    }
}
