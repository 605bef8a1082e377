package unnamed;

import android.app.Application;
import android.util.Log;

import com.autonavi.common.tool.CrashLogRecorder;

/** Records a caught exception in the crash log. */
public class CrashHandler {
    public final Application application;

    public CrashHandler(Application application) {
        this.application = application;
    }

    public void handleException(Throwable e) {
        // The whole stack trace, causes included, goes in as one string. A null exception records
        // an empty entry.
        CrashLogRecorder.recordLog(Log.getStackTraceString(e));
    }
}
