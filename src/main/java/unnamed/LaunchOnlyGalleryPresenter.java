package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.LaunchOnlyGalleryPage;

/**
 * Presenter of the gallery-only page: once the page is made it opens the picker; the back key goes
 * to the page.
 */
public class LaunchOnlyGalleryPresenter extends BasePresenter<LaunchOnlyGalleryPage> {

    public LaunchOnlyGalleryPresenter(LaunchOnlyGalleryPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        // Opens the picker only after the page is made; the page decides the back key.
        page.reloadView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page.handleBackKey(keyCode, event);
    }
}
