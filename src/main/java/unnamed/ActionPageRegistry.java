/*
 * Maps fixed action strings to the page classes that handle them. The map is filled once, by the
 * static block, when the class loads. findPageClass is a plain lookup into that shared map.
 */
package unnamed;

import com.valdevia.pages.dialog.NodeAlertDialogPage;
import com.valdevia.photograph.LaunchCameraAndGalleryPage;
import com.valdevia.photograph.LaunchOnlyCameraPage;
import com.valdevia.photograph.LaunchOnlyGalleryPage;
import com.valdevia.webivew.page.WebViewPage;

import java.util.HashMap;
import java.util.Map;

public final class ActionPageRegistry implements PageAction {

    /**
     * The map is public, static and mutable, so an entry put in from anywhere is seen by every
     * lookup. A key that is missing, or null, makes findPageClass return null instead of throwing.
     */
    public static final Map<String, Class<?>> actionPages = new HashMap<>();

    static {
        actionPages.put("amap.page.action.alert_dialog_page", NodeAlertDialogPage.class);
        actionPages.put("amap.basemap.action.photo_select_gallery", LaunchOnlyGalleryPage.class);
        actionPages.put("amap.basemap.action.photo_select_camera", LaunchOnlyCameraPage.class);
        actionPages.put("amap.common.action.webview", WebViewPage.class);
        actionPages.put("amap.basemap.action.photo_select_camera_gallery", LaunchCameraAndGalleryPage.class);
    }

    @Override
    public Class<?> findPageClass(String key) {
        return actionPages.get(key);
    }
}
