package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.LaunchCameraAndGalleryPage;

/**
 * Presenter of the camera-and-gallery chooser: once the page is made it reads its params and binds
 * the chooser rows; the back key goes to the page.
 */
public class LaunchCameraAndGalleryPresenter extends BasePresenter<LaunchCameraAndGalleryPage> {

    public LaunchCameraAndGalleryPresenter(LaunchCameraAndGalleryPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        // Runs only after the page is made, since it reads params and binds the chooser rows.
        page.reloadView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page's answer is returned, so the page decides whether the key is consumed.
        return page.handleBackKey(keyCode, event);
    }
}
