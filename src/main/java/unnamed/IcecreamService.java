/*
 * Starts and stops a gathering worker created in the constructor, guarded by the started flag.
 * start parses the config, then, if battery checking is enabled, refuses to run below half charge;
 * a failed parse or a missing worker also stops instead of starting. stop halts the worker only if
 * it had been started.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.icecream.IIcecream;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public class IcecreamService implements IIcecream {

    public boolean started;

    public WorkerTask worker;

    public IcecreamService() {

        UpTunnel.addCount(190100);

        worker = new GatherCone();
    }

    @Override
    public void start(JSONObject config) {

        if (!started) {

            boolean parseConfig = IceGatherConfig.parseConfig(config);

            //检查电池状态
            if (IceGatherConfig.batteryEnabled) {
                try {
                    Context context = (Context) AmapContext.getContext();
                    BatteryManager batteryManager = (BatteryManager)
                            context.getSystemService(Context.BATTERY_SERVICE);
                    // Capacity is a percentage, so 49 or less stops here; at 50 the start goes on.
                    if (batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < 50) {
                        stop();
                        return;
                    }
                } catch (Exception e) {
                    // If the battery cannot be read, the error is logged and start goes on as if
                    // charged.
                    ALLog.d(e);
                }
            }

            if (!parseConfig || worker == null) {
                ALLog.i(IceGatherConfig.getTaskKey(), "start fail:" + parseConfig);
                stop();
                return;
            } else {
                worker.start();
            }
        }

        // Set only once the worker has started, so later starts are skipped until stop is called.
        started = true;
    }

    @Override
    public void stop() {
        // stop clears started, so the early returns above leave started false.
        if (started && worker != null) {

            worker.stop();
        }

        started = false;
    }
}
