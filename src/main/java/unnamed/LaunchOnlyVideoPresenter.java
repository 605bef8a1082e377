package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.LaunchOnlyVideoPage;

/**
 * Presenter of the video-only page: once the page is made it asks for the camera and microphone and
 * starts the recorder; the back key goes to the page.
 */
public class LaunchOnlyVideoPresenter extends BasePresenter<LaunchOnlyVideoPage> {

    public LaunchOnlyVideoPresenter(LaunchOnlyVideoPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        // Permissions come first; the recorder starts only once the camera and microphone are
        // asked for.
        page.requestCameraPermissions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page.handleBackKey(keyCode, event);
    }
}
