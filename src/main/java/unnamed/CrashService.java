package unnamed;

import android.app.Application;
import java.io.File;

/** The crash-log service (CrashModule registers it). */
public interface CrashService {
    void setController(DumpConfigProvider configProvider);

    void recordKeyValue(String key, String value);

    void addCustomData(String msg);

    void init(DumpConfigProvider configProvider);

    /**
     * The application is passed on each call, so the service need not keep one.
     */
    void handleException(Application application,Throwable e);

    void recordLog(String msg);

    long getCrashTime();

    /**
     * A crash file goes up together with its related files.
     */
    void uploadCrashFile(File file, File[] files);
}
