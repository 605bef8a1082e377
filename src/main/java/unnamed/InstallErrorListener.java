package unnamed;

import com.autonavi.common.tool.CrashLogUtil;

/** Logs a crash handler that could not be installed. */
public class InstallErrorListener implements CrashLogUtil.OnInstallErrorListener {
    @Override
    public void onInstallError(Throwable error) {
        // String.valueOf logs "null" for a null error instead of throwing.
        Analytics.logEvent("native", "crashInstallError", String.valueOf(error));
    }
}
