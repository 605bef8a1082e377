package com.valdevia.global;

import com.valdevia.ajx3.modules.ModuleAmapApp;
import com.valdevia.business.cro.CroVApp;
import com.valdevia.lifecycle.component.ComponentApplication;
import com.valdevia.order.BizOrderApplication;
import com.valdevia.router.generated.ServiceLoaderInit;

import unnamed.AjxInitializer;
import unnamed.BaseModuleApplication;
import unnamed.CroSdkRegistrar;
import unnamed.PerfLogReporter;
import unnamed.VAppManager;

/**
 * The host app's Application: sets AMapAppGlobal, registers the services, starts the module apps
 * and the AJX page engine.
 */
public class AMapApplication extends ComponentApplication {
    private final BaseModuleApplication bizOrderApp = new BizOrderApplication();

    @Override
    public void onCreate() {
        // Set first, so code run from super.onCreate() and from the steps below can reach the
        // application through AMapAppGlobal.
        AMapAppGlobal.setApplication(this);
        super.onCreate();
        ServiceLoaderInit.init();
        // the startup task of the perf SDK (android-startup's manager is not in the tree): starts the
        // SDK through its event reporter once the privacy agreement is given
        new PerfLogReporter().create(this);
        // the cro SDK's service, which CroVApp's start resets
        CroSdkRegistrar.register();
        // Must come after the registration above, since starting CroVApp resets that service.
        VAppManager.start(CroVApp.class);
        bizOrderApp.initModules();
        AjxInitializer.initialize(this);
        ModuleAmapApp.initModules();
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated processes, never on a production device,
        // so this cleanup cannot be relied on.
        bizOrderApp.onTerminate();
        super.onTerminate();
    }
}
