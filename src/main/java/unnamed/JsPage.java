package unnamed;

/** A page that scripts act on: open other pages or urls, hand back a result, close (see BasePageHost). */
public interface JsPage {
    void startPage(Class<?> pageClass, PageParams params);

    /**
     * openUrl takes a url where startPage takes a page class; both pass params.
     */
    void openUrl(String url, PageParams params);

    void returnResult(PageEvents.Event code, PageParams params);

    void finish();
}
