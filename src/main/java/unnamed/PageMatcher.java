package unnamed;

/** Whether a page in the stack is the one a page path names (PageNavigator.popToPage). */
public interface PageMatcher {
    /**
     * True when page is the one that path names.
     */
    boolean matches(String path, Page2 page);
}
