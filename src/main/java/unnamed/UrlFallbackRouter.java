package unnamed;

/**
 * Matches a page path that is not an AJX page path (UrlRouter): a page action name matches a page
 * of the class its action names (ActionPageRegistry); any other path matches a page with that url
 * or that name (PageWithUrl).
 */
public class UrlFallbackRouter implements PageMatcher {
    @Override
    public boolean matches(String path, Page2 page) {
        if (path == null || page == null) {
            return false;
        }
        // An action name decides alone: only a page of exactly that class matches, not a subclass.
        Class<?> pageClass = PageNavigator.findPageClass(path);
        if (pageClass != null) {
            return pageClass == page.getClass();
        }
        return PageNavigator.isPageMatch(page, null, path) || PageNavigator.isPageMatch(page, path, null);
    }
}
