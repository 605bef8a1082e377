/*
 * Gathering module that runs collection on the handler's looper. start() bails out without a
 * handler and finishes at once during cooldown. Otherwise it reports the CPU hardware line and
 * runs a GatherManager, either directly or through a ModuleScheduler when the strategy lists
 * modules. The manager's completion callback finishes the module.
 */
package unnamed;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;

import java.io.File;
import java.util.List;

public class GatherCone extends GatherModule {

  public GatherManager gatherer;
  public ModuleScheduler secondaryGatherer;

  /**
   * Completion from GatherManager ends this module.
   */
  public GatherCallback callback = new GatherCallback() {
    @Override
    public void onComplete() {
      finish();
    }
  };

  public GatherCone() {
  }

  @Override
  public void start() {
    if (handler == null) {
      ALLog.w("GatherCone", "handler is null");
      return;
    }

    // While the configured cooldown is active, nothing is gathered and the module finishes
    // immediately.
    if (CooldownUtil.isCoolingDown(GatherConfig.cooldown)) {
      finish();
      return;
    }

    readCpuInfo();

    gatherer = new GatherManager(handler.getLooper(), callback);

    // With a strategy that has at least one module, the scheduler drives the gatherer, and
    // gatherer.start() is not called here.
    if (GatherConfig.strategy != null && GatherConfig.strategy.moduleCount > 0) {
      secondaryGatherer = new ModuleScheduler(handler.getLooper(), gatherer);
      secondaryGatherer.startModules();
      return;
    }

    gatherer.start();
  }

  @Override
  public void stop() {

    if (secondaryGatherer != null) {
      secondaryGatherer.stopModules();
    }

    if (gatherer != null) {
      // Collectors are resumed before stopping and releasing the manager.
      gatherer.resumeCollectors();
      gatherer.stop();
      gatherer.release();
    }
  }

  public final void readCpuInfo() {
    try {
      List<String> lines = FileUtils.readLines(new File("/proc/cpuinfo"));
      if (lines == null) {
        return;
      }

      // The list is scanned from the end, so the last line containing "Hardware" is the one
      // reported.
      for (int i = lines.size() - 1; i >= 0; i--) {
        String line = lines.get(i);
        if (line.contains("Hardware")) {
          UpTunnel.reportBlockData(100724, line.getBytes());
          break;
        }
      }
    } catch (Exception e) {
      // Any failure while reading or reporting is only logged.
      ALLog.d(e);
    }
  }
}
