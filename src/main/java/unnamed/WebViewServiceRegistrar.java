package unnamed;

/**
 * Puts the WebView module's services in ServiceRegistry (com.valdevia.router.generated.ServiceLoaderInit
 * runs it): the router that opens H5 pages (PageRouter: H5PageNavigator).
 */
public class WebViewServiceRegistrar {
    public static void register() {
        // H5PageNavigator is registered as the PageRouter, named by its full class name.
        ServiceRegistry.register(PageRouter.class, "unnamed.H5PageNavigator", H5PageNavigator.class, true);
    }
}
