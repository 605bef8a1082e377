/*
 * Runnable singleton that calls ModuleAmapApp.initModules when run, so module setup can be handed
 * to any executor.
 */
package unnamed;

import com.valdevia.ajx3.modules.ModuleAmapApp;

public final class AppModuleInitTask implements Runnable {

    public static final AppModuleInitTask INSTANCE = new AppModuleInitTask();

    /**
     * Initialises the modules.
     */
    @Override
    public final void run() {
        ModuleAmapApp.initModules();
    }
}
