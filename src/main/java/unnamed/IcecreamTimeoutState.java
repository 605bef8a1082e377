/*
 * Tracks whether a host broadcast with action 1 keeps arriving: each such broadcast marks the
 * state running and restarts a 10-second timeout, and the timeout marks it stopped. The inherited
 * callback is told of each change from stopped to running and of each timeout. start and stop only
 * add and remove the broadcast listener.
 */
package unnamed;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamBroadcastListener;
import com.amap.location.support.icecream.IcecreamHostUtils;

public class IcecreamTimeoutState extends LooperTask {

    public IcecreamBroadcastListener broadcastListener = new IcecreamBroadcastListener() {
        @Override
        public int getAction() {
            return 1;
        }

        @Override
        public void handleMessage(int action, long arg1, long arg2, Object extra) {
            if (action == 1) {
                currentState = 1;
                // Only the first broadcast after a timeout or at startup notifies; repeats just
                // extend the window.
                if (1 != lastState) {
                    callback.onStateChanged();
                }

                lastState = currentState;
                if (handler != null) {
                    handler.removeCallbacks(timeoutTask);

                    // 10 秒内未再收到广播则视为停止
                    handler.postDelayed(timeoutTask, 10000L);
                }
            }
        }
    };

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            currentState = 0;
            lastState = currentState;
            callback.onStateChanged();
        }
    };

    public IcecreamTimeoutState(AmapLooper looper, CollectionCallback callback) {

        super(looper, callback);
    }

    @Override
    public void start() {

        IcecreamHostUtils.addBroadcastListener(broadcastListener);
    }

    @Override
    public void stop() {

        IcecreamHostUtils.removeBroadcastListener(broadcastListener);
    }

    @Override
    public boolean isRunning() {

        return currentState == 1;
    }
}
