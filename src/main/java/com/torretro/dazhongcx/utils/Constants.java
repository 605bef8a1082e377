/*
 * Holds two process-wide mutable paths, the log directory and the log database file, both null
 * until their setters are called.
 */
package com.torretro.dazhongcx.utils;

public class Constants {

    private static String logSaveDir;

    public static void setLogSaveDir(String saveDir) {
        logSaveDir = saveDir;
    }

    public static String getLogSaveDir() {
        return logSaveDir;
    }

    private static String logDBSavePath;

    public static void setLogDBSavePath(String savePath) {
        logDBSavePath = savePath;
    }

    public static String getLogDBSavePath() {
        return logDBSavePath;
    }
}
