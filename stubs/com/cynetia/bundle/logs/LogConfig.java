// Stand-in for the native ALC logger (com.cynetia.jni.alc / bundle.logs / AppInterfaces): keeps
// records in memory per group and hands a group's records to the network service on upload.
package com.cynetia.bundle.logs;

import com.cynetia.network.api.INetworkService;

public class LogConfig {
    private final Builder b;

    private LogConfig(Builder b) {
        this.b = b;
    }

    public INetworkService getNetworkService() {
        return b.networkService;
    }

    public boolean isDebug() {
        return b.debug;
    }

    public int getRecordLogLevelMask() {
        return b.levelMask;
    }

    public static class Builder {
        private boolean debug;
        private int levelMask = 0xff;
        private INetworkService networkService;

        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public Builder setVersion(String version) { return this; }
        public Builder setLogSaveDir(String dir) { return this; }
        public Builder setMaxFiles(int maxFiles) { return this; }
        public Builder setMaxFileSize(int maxFileSize) { return this; }
        public Builder setRecordLogLevelMask(int mask) { this.levelMask = mask; return this; }
        public Builder setRecordGroupMask(long mask) { return this; }
        public Builder setNetworkService(INetworkService service) { this.networkService = service; return this; }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
