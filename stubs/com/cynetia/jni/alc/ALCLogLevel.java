// Stand-in for the native ALC logger (com.cynetia.jni.alc / bundle.logs / AppInterfaces): keeps
// records in memory per group and hands a group's records to the network service on upload.
package com.cynetia.jni.alc;

public enum ALCLogLevel {
    LOG_DEBUG(1), LOG_INFO(2), LOG_WARN(4), LOG_ERROR(8), LOG_FATAL(16);

    private final int num;

    ALCLogLevel(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
