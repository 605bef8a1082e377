package unnamed;

import android.content.Intent;
import android.view.KeyEvent;

import com.valdevia.photograph.H5LaunchCameraAndGalleryPage;

/**
 * Presenter of the H5 camera-and-gallery sheet: binds the page's rows once it is made, gives it the
 * back key and the camera and gallery results.
 */
public class CameraGalleryDelegate extends BasePresenter<H5LaunchCameraAndGalleryPage> {

    public CameraGalleryDelegate(H5LaunchCameraAndGalleryPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        // initView runs once the page is made, when its rows exist.
        page.initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The return says whether the page used the key; false lets it go on.
        return page.handleBackKey(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        page.onActivityResult(requestCode, resultCode, data);
    }
}
