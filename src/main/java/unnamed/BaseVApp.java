package unnamed;

/**
 * A module app that runs at the host app's start (see VAppManager); only enabled ones start.
 */
public abstract class BaseVApp {

    public void onAppCreate() {
    }

    public boolean isEnabled() {
        // Disabled unless a subclass says otherwise, so a new module app does not start by
        // default.
        return false;
    }
}
