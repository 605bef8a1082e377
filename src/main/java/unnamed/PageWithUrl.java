package unnamed;

/** A page that names itself by a url and a name (PageNavigator.isPageMatch). */
public interface PageWithUrl {
    /**
     * Compared with a page path when matching pages in the stack.
     */
    String getPageUrl();

    String getPageName();
}
