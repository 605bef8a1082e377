/*
 * Service contract for opening an H5 page from a base page.
 */
package unnamed;

public interface PageRouter extends AppService {
    void openPage(Page2 page, H5Config h5Config);

    void openWithFlags(Page2 basePage, H5Config h5Config, int flags);
}
