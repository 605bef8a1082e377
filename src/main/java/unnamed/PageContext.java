package unnamed;

/** Where pages are started when no page is at hand: the map activity's page container (TopPage). */
public interface PageContext {
    /**
     * Pushes a new page of pageClass, with params, onto the container.
     */
    void startPage(Class<?> pageClass, PageParams params);

    android.content.Context getContext();
}
