package unnamed;

/**
 * A business module's set-up: the host application calls initModules at its start and onTerminate
 * when it ends.
 */
public abstract class BaseModuleApplication {

    public abstract void initModules();

    /**
     * Optional; a module with nothing to release keeps this empty default.
     */
    public void onTerminate() {
    }
}
