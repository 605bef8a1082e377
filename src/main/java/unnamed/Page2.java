package unnamed;

/** A page of the page container (com.valdevia.pages.fragmentcontainer.page.AbstractBasePage). */
public interface Page2 extends PageRouter2, PageEvents {
    /** Pushes the target page; its result comes back to this page under the request code. */
    void launch(Class<? extends Page2> targetPage, PageParams params, int requestCode);

    void onBackPressed();

    android.content.Context getContext();

    /** Lays a page-engine view layer over this page, and takes it off again. */
    void addLayer(AjxViewLayer layer);

    void removeLayer(AjxViewLayer layer);

    void finish();

    /** Hands the page a result event (OK, CANCEL) with its data, as its result on closing. */
    void dispatchEvent(PageEvents.Event event, PageParams data);

    /** Shows an alert view over the page, until dismissAlertView. */
    void showAlertView(com.valdevia.widget.ui.AlertViewNew alertView);

    void dismissAlertView(com.valdevia.widget.ui.AlertViewNew alertView);
}
