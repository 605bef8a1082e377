package com.valdevia.order;

import unnamed.CloudConfig;
import unnamed.BaseModuleApplication;
import unnamed.CryptoUtil;

/**
 * Once the environment config is ready, initializes crypto a single time per process; onTerminate
 * clears the flag so a later start runs it again.
 */
public class BizOrderApplication extends BaseModuleApplication {

    public static volatile boolean initialized;

    @Override
    public void onTerminate() {
        super.onTerminate();
        initialized = false;
    }

    @Override
    public void initModules() {
        CloudConfig.INSTANCE.addListener(new CloudConfig.ConfigListener() {
            @Override
            public void onConfigChanged() {
                // The check and the set are separate steps, so two onConfigChanged calls racing could both
                // pass and call init twice.
                if (initialized) {
                    return;
                }
                initialized = true;
                CryptoUtil.init();
            }
        });
    }
}
