package com.amap.location.support.app;

/**
 * Which process the framework runs in.
 */
public class MessageCenter {
    /**
     * Defaults to main, so a single-process app never has to call setMainProcess.
     */
    private static boolean mainProcess = true;

    public static void setMainProcess(boolean main) {
        mainProcess = main;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }
}
