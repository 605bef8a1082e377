// Stand-in for the map app's crash-log library (com.autonavi.common.tool, not served): on an
// uncaught exception it writes the recorded data and the stack to the crash notify file, then
// passes the exception on.
package com.autonavi.common.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashLogUtil {
    public interface OnInstallErrorListener {
        void onInstallError(Throwable error);
    }

    static IDumpDataSourceControler controler;
    static OnInstallErrorListener installErrorListener;
    static String crashNotifyFilePath;

    public static void setController(IDumpDataSourceControler c) {
        controler = c;
    }

    public static IDumpDataSourceControler getControler() {
        return controler;
    }

    public static void setOnInstallErrorListener(OnInstallErrorListener listener) {
        installErrorListener = listener;
    }

    public static void setCrashNotifyFilePath(String path) {
        crashNotifyFilePath = path;
    }

    public static void initCrashLog() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                writeCrash(error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        } catch (SecurityException e) {
            if (installErrorListener != null) {
                installErrorListener.onInstallError(e);
            }
        }
    }

    static void writeCrash(Throwable error) {
        if (crashNotifyFilePath == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(crashNotifyFilePath, true))) {
            out.print(CrashLogRecorder.report());
            error.printStackTrace(out);
        } catch (IOException ignored) {
            // nowhere left to report to
        }
    }

    /** Marks the dump files with a line saying why their upload failed. */
    public static void appendUploadFlag(File[] files, String flag) {
        if (files == null) {
            return;
        }
        for (File f : files) {
            try (FileWriter out = new FileWriter(f, true)) {
                out.write(flag + "\n");
            } catch (IOException ignored) {
                // the file is gone
            }
        }
    }
}
