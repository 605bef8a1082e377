package com.amap.sctx;

import com.amap.sctx.core.ServerEnvConfig;

/**
 * Switches the SDK's servers for testing: mode 1 the test environment, 2 the pre-release one,
 * any other mode production; a test key replaces the app key in requests.
 */
public class SCTXTestConfig {
    public static void setTestEnable(boolean enable, int mode) {
        // The flag is written in both cases; the server choice below runs only when enabling.
        ServerEnvConfig.testEnv = enable;
        if (!enable) {
            return;
        }
        if (mode == 1) {
            ServerEnvConfig.useTestEnv();
        } else if (mode == 2) {
            ServerEnvConfig.usePreEnv();
        } else {
            ServerEnvConfig.useProdEnv();
        }
    }

    public static void setTestKey(String key) {
        ServerEnvConfig.overrideHost = key;
    }
}
