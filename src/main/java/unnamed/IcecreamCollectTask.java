/*
 * Listens for host parameter updates while started and parses each JSON update on the task's
 * handler thread. The command in each update becomes a running state of 0 or 1, and changes are
 * reported through the callback. Each parsed command also stores a comma-joined string of elapsed
 * realtime, packed modes and an id in IceGatherConfig.pendingConfig. Commands 0 and 1 set the
 * running state and arm resetRunnable, which drops the state back to 0 after
 * IceGatherConfig.batteryThreshold seconds unless another such command restarts the timer.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamParamListener;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class IcecreamCollectTask extends LooperTask {

    public static long combineModes(int low, int high) {
        return packIntPair(low, high);
    }

    public IcecreamParamListener paramListener = new IcecreamParamListener() {
        @Override
        public void onParamChanged(final String params) {
            // The handler is read once; if it is null the update is dropped rather than handled on
            // the caller's thread.
            AmapHandler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(params);
                            int cmd = obj.optInt("poscol_cmd", -1);
                            // Updates without poscol_cmd are ignored entirely, including the
                            // pendingConfig write.
                            if (cmd == -1) {
                                return;
                            }
                            long combinedModes = combineModes(obj.optInt("poscol_lowMode", 0), obj.optInt("poscol_highMode", 0));
                            obj.optInt("poscol_noused", 1);
                            obj.optString("engien_col", "");
                            String elapsedTime = AmapContext.getPlatformStatus().getElapsedRealtime() + "," + combinedModes + "," + obj.optString("poscol_naviid", "");
                            IceGatherConfig.pendingConfig = elapsedTime;
                            // Commands 3 and 4 only refresh pendingConfig and leave the state
                            // untouched. Any value other than 0, 1, 3 or 4 forces the state to 0.
                            if (cmd != 3 && cmd != 4) {
                                currentState = 0;
                                if (cmd == 0 || cmd == 1) {
                                    currentState = 1;
                                    // Removing first keeps a single pending reset, so repeated 0
                                    // or 1 commands push the deadline back.
                                    handler.removeCallbacks(resetRunnable);
                                    handler.postDelayed(resetRunnable, IceGatherConfig.batteryThreshold * 1000);
                                }
                                if (currentState != lastState) {
                                    callback.onStateChanged();
                                }
                                lastState = currentState;
                            }
                        } catch (Exception e) {
                            ALLog.e("ice_gather", e);
                        }
                    }
                });
            }
        }
    };

    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // This sets the state to 0 directly and notifies without comparing with lastState, then
            // records the new state in lastState.
            currentState = 0;
            lastState = currentState;
            callback.onStateChanged();
        }
    };

    /**
     * Masking both halves stops sign extension: low = -1 and high = 2 give 0x00000002FFFFFFFF
     * instead of all ones.
     */
    public static long packIntPair(int low, int high) {
        return (high & 0xffffffffL) << 32 | (low & 0xffffffffL);
    }

    public IcecreamCollectTask(AmapLooper amapLooper, CollectionCallback collectionCallback) {
        super(amapLooper, collectionCallback);
    }

    @Override
    public void start() {
        IcecreamHostUtils.addParamListener(this.paramListener);
    }

    @Override
    public void stop() {
        IcecreamHostUtils.removeParamListener(this.paramListener);
    }

    @Override
    public boolean isRunning() {
        return currentState == 1;
    }
}
