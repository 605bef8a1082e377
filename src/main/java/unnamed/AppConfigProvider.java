package unnamed;

/** The app's MainService, as registered (RouteConfigProxy delegates to it). */
public class AppConfigProvider {
    public static MainService get() {
        // Looked up on every call; nothing is cached here.
        return ServiceLocator.getService(MainService.class);
    }
}
