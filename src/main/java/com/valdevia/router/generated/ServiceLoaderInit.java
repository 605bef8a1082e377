/*
 * Registers services for the application's modules in one step: init calls the static registration
 * method of each imported registrar exactly once, in the order written, with no arguments and no
 * state passed between the calls.
 */
package com.valdevia.router.generated;

import unnamed.AccountServiceRegistrar;
import unnamed.MainServiceRegistrar;
import unnamed.AjxServiceRegistrar;
import unnamed.ApmBootstrap;
import unnamed.FaceServiceRegistrar;
import unnamed.ConfigServiceRegistrar;
import unnamed.AliYunRegistrar;
import unnamed.CrashModule;
import unnamed.LifecycleRegistry;
import unnamed.LocationServiceRegistrar;
import unnamed.MapServiceRegistrar;
import unnamed.NetworkServiceRegistrar;
import unnamed.PhotographServiceRegistrar;
import unnamed.SaasServiceRegistrar;
import unnamed.ShareServiceRegistrar;
import unnamed.PayServiceRegistry;
import unnamed.StorageServiceRegistrar;
import unnamed.PushServiceRegistrar;
import unnamed.UpdateServiceRegistrar;
import unnamed.XfYunRegistrar;
import unnamed.WebViewServiceRegistrar;

public class ServiceLoaderInit {

    /**
     * Nothing here remembers a previous run, so every call re-invokes all 21 registrars; an
     * exception from one registrar propagates out of init and skips those listed after it.
     */
    public static void init() {
        UpdateServiceRegistrar.register();
        StorageServiceRegistrar.register();
        LocationServiceRegistrar.register();
        PayServiceRegistry.registerPayService();
        ApmBootstrap.registerApmService();
        XfYunRegistrar.registerXfYunEngine();
        CrashModule.registerCrashService();
        MapServiceRegistrar.register();
        ConfigServiceRegistrar.register();
        WebViewServiceRegistrar.register();
        AccountServiceRegistrar.register();
        NetworkServiceRegistrar.register();
        AjxServiceRegistrar.register();
        AliYunRegistrar.register();
        FaceServiceRegistrar.registerFaceService();
        PushServiceRegistrar.registerPushService();
        SaasServiceRegistrar.register();
        PhotographServiceRegistrar.register();
        ShareServiceRegistrar.register();
        LifecycleRegistry.registerLifecycleService();
        MainServiceRegistrar.register();
    }
}
