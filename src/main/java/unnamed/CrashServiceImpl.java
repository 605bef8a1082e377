/*
 * Implements CrashService, registered with the router as a singleton, by forwarding to the static
 * crash-log tools. init installs crash logging, an install-error listener and the crash
 * notification file path, then records four version and install keys from the config provider. The
 * crash-time and upload methods go through whatever controller setController installed, which
 * adapts a DumpConfigProvider into the tool's controller interface.
 */
package unnamed;

import android.app.Application;

import com.autonavi.common.tool.CrashLogRecorder;
import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;

@RouterService(interfaces = CrashService.class, singleton = true)
public class CrashServiceImpl implements CrashService {
    @Override
    public void setController(DumpConfigProvider configProvider) {
        CrashLogUtil.setController(new DumpDataSourceAdapter(configProvider));
    }

    @Override
    public void recordKeyValue(String key, String value) {
        CrashLogRecorder.recordKeyValue(key, value);
    }

    @Override
    public void addCustomData(String msg) {
        CrashLogRecorder.addCustomData(msg);
    }

    @Override
    public void init(DumpConfigProvider configProvider) {
        CrashLogUtil.initCrashLog();
        CrashLogUtil.setOnInstallErrorListener(new InstallErrorListener());
        CrashLogUtil.setCrashNotifyFilePath(configProvider.getCrashNotifyFilePath());

        // The four keys are recorded once at init, with the values the provider returns at that
        // moment.
        CrashLogRecorder.recordKeyValue("IsFirstInstall", configProvider.getIsFirstInstall());
        CrashLogRecorder.recordKeyValue("CurrentVersion", configProvider.getCurrentVersion());
        CrashLogRecorder.recordKeyValue("LastUpdateVersion", configProvider.getLastUpdateVersion());
        CrashLogRecorder.recordKeyValue("Ver_AJX", configProvider.getAjxVersion());
    }

    @Override
    public void handleException(Application application,Throwable e) {
        // A new CrashHandler is built for each exception, bound to the given application.
        new CrashHandler(application).handleException(e);
    }

    @Override
    public void recordLog(String msg) {
        CrashLogRecorder.recordLog(msg);
    }

    @Override
    public long getCrashTime() {
        // Without a controller installed by setController, crash time reads as 0 and
        // uploadCrashFile does nothing.
        IDumpDataSourceControler controler = CrashLogUtil.getControler();
        if (controler != null) {
            return controler.getCrashTime();
        }
        return 0;
    }

    @Override
    public void uploadCrashFile(File file, File[] files) {
        IDumpDataSourceControler controler = CrashLogUtil.getControler();
        if (controler != null) {
            controler.uploadCrashFile(file, files);
        }
    }

}
