/*
 * Builds a set of looper-driven collection tasks from bitmasks in the gather strategy. It turns
 * their running states into start, stop, pause and resume calls on a gather manager. Every task
 * shares one handler's looper and reports changes through a single callback, which re-evaluates
 * the enabled subset first and then the full set. A stop can be delayed on that handler and is
 * cancelled if all tasks are running again before it fires. startModules and stopModules drive all
 * tasks together.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;

public class ModuleScheduler {
    public GatherManager listener;
    public AmapHandler handler;
    public List<LooperTask> allModules = new ArrayList<>();
    public List<LooperTask> enabledModules = new ArrayList<>();
    /**
     * Starts true, so nothing is stopped until all tasks have once been running.
     * evaluateAllModules sets it false on a start and back to true when it schedules a delayed
     * stop.
     */
    public boolean running = true;

    /**
     * The order of steps matters here: the config is read, the handler is created on the given
     * looper, and only then are the tasks built.
     */
    public ModuleScheduler(AmapLooper looper, GatherManager listener) {
        IceGatherConfig.getTaskKey();
        // The handler must exist before createModules, which hands its looper to every task.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.listener = listener;
        createModules();
    }

    public CollectionCallback moduleCallback = new CollectionCallback() {
        @Override
        public void onCollectionUpdated() {
            evaluateEnabledModules();
            evaluateAllModules();
        }
    };

    /**
     * Fires after the strategy delay unless it is removed first; a full start or stopModules
     * removes it.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            listener.stop();
        }
    };

    public final void evaluateAllModules() {
        if (allModules.size() <= 0) {
            return;
        }
        // Ends true only when every task reports running, because the loop stops at the first task
        // that is not running.
        boolean moduleToStart = false;
        for (LooperTask looperTask : allModules) {
            moduleToStart = looperTask.isRunning();
            if (!moduleToStart) {
                break;
            }
        }
        if (moduleToStart) {
            running = false;
            if (handler != null) {
                handler.removeCallbacks(checkRunnable);
            }
            listener.start();
            UpTunnel.addCount(190101);
        } else {
            // Example: with delayMs 3000 and one task stopping after a start, a stop is posted for
            // 3000 ms later; if all tasks run again first, the start branch removes it. With
            // delayMs 0 the manager is stopped at once, and again on each such update.
            if (IceGatherConfig.strategy.delayMs > 0 && !running) {
                // 启动延时
                running = true;
                if (handler != null) {
                    handler.removeCallbacks(checkRunnable);
                    handler.postDelayed(checkRunnable, IceGatherConfig.strategy.delayMs);
                }
            } else if (!running) {
                listener.stop();
            }
        }
    }

    public final void evaluateEnabledModules() {
        if (enabledModules.size() <= 0) {
            return;
        }
        // True only if every enabled task is running; in that case the collectors are paused,
        // otherwise they are resumed. An empty enabled list changes nothing.
        boolean moduleToPause = false;
        for (LooperTask looperTask : enabledModules) {
            moduleToPause = looperTask.isRunning();
            if (!moduleToPause) {
                break;
            }
        }
        if (moduleToPause) {
            listener.pauseCollectors();
            UpTunnel.addCount(190102);
        } else {
            listener.resumeCollectors();
        }
    }

    /**
     * Tasks start in mask-bit order, which is the order they were added.
     */
    public void startModules() {
        for (LooperTask looperTask : allModules) {
            looperTask.start();
        }
    }

    public void stopModules() {
        for (LooperTask looperTask : allModules) {
            looperTask.stop();
        }
        // Removes a pending delayed stop so it cannot fire after the tasks were stopped.
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }
    }

    // Each bit of moduleMask creates a module; the same bit of activeMask also adds it to enabledModules
    public final void createModules() {
        int moduleBits = IceGatherConfig.strategy.moduleMask;
        int activeBits = IceGatherConfig.strategy.activeMask;
        // Example: moduleMask 0x05 with activeMask 0x04 creates the passive GNSS and fence tasks,
        // and only the fence task is enabled. An active bit without its module bit has no effect.
        if ((moduleBits & 0x00000001) == 1) {
            GnssPassiveStrategy gnssPassiveState = new GnssPassiveStrategy(handler.getLooper(), moduleCallback, IceGatherConfig.strategy.passiveIntervalMs, IceGatherConfig.strategy.passiveTargetStatus);
            allModules.add(gnssPassiveState);
            if ((activeBits & 0x00000001) == 1) {
                enabledModules.add(gnssPassiveState);
            }
        }

        if ((moduleBits & 0x00000002) == 2) {
            SceneParamController sceneParamCollector = new SceneParamController(handler.getLooper(), moduleCallback, IceGatherConfig.strategy.expectedScene);
            allModules.add(sceneParamCollector);
            if ((activeBits & 0x00000002) == 2) {
                enabledModules.add(sceneParamCollector);
            }
        }

        if ((moduleBits & 0x00000004) == 4) {
            FenceStrategy fenceCollector = new FenceStrategy(handler.getLooper(), moduleCallback, IceGatherConfig.strategy.fenceSource, IceGatherConfig.strategy.fenceTimeout);
            allModules.add(fenceCollector);
            if ((activeBits & 0x00000004) == 4) {
                enabledModules.add(fenceCollector);
            }
        }

        if ((moduleBits & 0x00000008) == 8) {
            IcecreamCollectTask stateCollector = new IcecreamCollectTask(handler.getLooper(), moduleCallback);
            allModules.add(stateCollector);
            if ((activeBits & 0x00000008) == 8) {
                enabledModules.add(stateCollector);
            }
        }

        // Bit 0x10 has no task here, so it is ignored in both masks.
        if ((moduleBits & 0x00000020) == 32) {
            GnssFloatingPointStrategy pointStrategy = new GnssFloatingPointStrategy(handler.getLooper(), moduleCallback);
            allModules.add(pointStrategy);
            if ((activeBits & 0x00000020) == 32) {
                enabledModules.add(pointStrategy);
            }
        }

        if ((moduleBits & 0x00000040) == 64) {
            GnssSpeedJumpStrategy speedStrategy = new GnssSpeedJumpStrategy(handler.getLooper(), moduleCallback, IceGatherConfig.strategy.speedThreshold, IceGatherConfig.strategy.speedDeltaThreshold);
            allModules.add(speedStrategy);
            if ((activeBits & 0x00000040) == 64) {
                enabledModules.add(speedStrategy);
            }
        }

        if ((moduleBits & 0x00000080) == 128) {
            MagneticCollector magneticCollector = new MagneticCollector(handler.getLooper(), moduleCallback, IceGatherConfig.strategy.magneticInterval, IceGatherConfig.strategy.magneticThreshold);
            allModules.add(magneticCollector);
            if ((activeBits & 0x00000080) == 128) {
                enabledModules.add(magneticCollector);
            }
        }

        if ((moduleBits & 0x00000100) == 256) {
            AccelerometerCollector accelerometerCollector = new AccelerometerCollector(handler.getLooper(), moduleCallback, IceGatherConfig.strategy.accelInterval);
            allModules.add(accelerometerCollector);
            if ((activeBits & 0x00000100) == 256) {
                enabledModules.add(accelerometerCollector);
            }
        }

        if ((moduleBits & 0x00000200) == 512) {
            LocationCacheCollector cacheCollector = new LocationCacheCollector(handler.getLooper(), moduleCallback);
            allModules.add(cacheCollector);
            if ((activeBits & 0x00000200) == 512) {
                enabledModules.add(cacheCollector);
            }
        }

        if ((moduleBits & 0x00000400) == 1024) {
            IcecreamTimeoutState stayState = new IcecreamTimeoutState(handler.getLooper(), moduleCallback);
            allModules.add(stayState);
            if ((activeBits & 0x00000400) == 1024) {
                enabledModules.add(stayState);
            }
        }
    }
}
