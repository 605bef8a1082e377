package unnamed;

import android.text.TextUtils;

import com.amap.sctx.driver.overlay.CustomOverlayScene;

/**
 * Makes the custom overlay scene a page names for the navigation view; no name, no scene.
 */
public class SceneFactory {
    public static CustomOverlayScene createScene(String sceneName) {
        // A null or empty name returns null, so callers must handle a missing scene.
        if (TextUtils.isEmpty(sceneName)) {
            return null;
        }
        CustomOverlayScene scene = new CustomOverlayScene();
        scene.setScene(sceneName);
        return scene;
    }
}
