/*
 * Static shortcut to the map manager held by the shared AppContainer.
 */
package unnamed;

public class ServiceLocator2 {
    public static AppMapManager getMapManager() {
        return AppContainer.getInstance().getMapManager();
    }
}
