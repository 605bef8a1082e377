package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valdevia.camera.CameraSourceActivity;
import com.valdevia.global.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the camera screen (CameraHelper) for a photo saved under the given folder; the photo comes
 * back to the activity's onActivityResult under the request code, and parseResult reads it.
 */
public final class CameraLauncher {

    public static void startCamera(String folder, boolean isShowAlbumAccess, Activity activity, int reqCode,
                                   Callback<Object> callback, boolean frontCamera, boolean needFocus) {
        // The folder is set before the camera screen starts, so the photo is saved under it.
        CameraHelper.setFolderName(folder);
        CameraHelper.startCamera(isShowAlbumAccess, activity, reqCode, frontCamera, needFocus);
    }

    public static void openCamera(String folder, boolean isShowAlbumAccess, Activity activity, int reqCode,
                                  Callback<Object> callback, boolean frontCamera, boolean needFocus) {
        startCamera(folder, isShowAlbumAccess, activity, reqCode, callback, frontCamera, needFocus);
    }

    /** The camera screen shows the example (its JSON text) beside the viewfinder. */
    public static void startCameraWithExample(String folder, Activity activity, int reqCode,
                                              Callback<Object> callback, String example) {
        CameraHelper.setFolderName(folder);
        Intent intent = new Intent(activity, CameraSourceActivity.class);
        // The example text is read by the camera screen under "example".
        intent.putExtra("example", example);
        activity.startActivityForResult(intent, reqCode);
    }

    /** "camera_pic_path" and "shooted_orientation" of the photo taken; null without a path. */
    public static Map<String, Object> parseResult(Intent data) {
        // No data or no path means no photo was taken.
        if (data == null || data.getStringExtra("camera_pic_path") == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("camera_pic_path", data.getStringExtra("camera_pic_path"));
        // Orientation is 0 when the extra is missing.
        result.put("shooted_orientation", data.getIntExtra("shooted_orientation", 0));
        return result;
    }
}
