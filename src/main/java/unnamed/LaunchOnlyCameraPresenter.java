package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.LaunchOnlyCameraPage;

/**
 * Presenter of the camera-only page: once the page is made it goes to the camera. The camera
 * activity covers the host (the page stops, which clears the page's started flag); when the page
 * shows again without a result having closed it, it closes. A permission dialog only pauses the
 * host, so it does not close the page.
 */
public class LaunchOnlyCameraPresenter extends BasePresenter<LaunchOnlyCameraPage> {

    public LaunchOnlyCameraPresenter(LaunchOnlyCameraPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        page.reloadView();
    }

    @Override
    public void onResume() {
        // Closes when shown again after the camera returned with no result; onStop clearing the
        // flag is what tells this apart from a permission dialog's pause.
        page.finishIfNotStarted();
    }

    @Override
    public void onStop() {
        // Runs only when the host is covered, not merely paused.
        page.resetCameraStarted();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page.handleBackKey(keyCode, event);
    }
}
