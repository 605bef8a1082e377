package unnamed;

import com.valdevia.ajx3.modules.ModuleAmapApp;

public final class AppModuleInitTask implements Runnable {

    public static final AppModuleInitTask INSTANCE = new AppModuleInitTask();

    /**
     * Always ends with a NullPointerException after the modules are initialised.
     */
    @Override
    public final void run() {
        ModuleAmapApp.initModules();
        throw null;
    }
}
