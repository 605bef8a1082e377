package com.valdevia.global;

import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.lifecycle.component.ComponentApplication;
import com.valdevia.router.generated.ServiceLoaderInit;

/**
 * The host app's Application: sets AMapAppGlobal, registers the services, starts the module apps
 * and the AJX page engine.
 */
public class AMapApplication extends ComponentApplication {

    @Override
    public void onCreate() {
        AMapAppGlobal.setApplication(this);
        super.onCreate();
        ServiceLoaderInit.init();
        ModuleAmapApp.initModules();
    }
}
