/*
 * Starts CameraSourceActivity for a result and sets process-wide camera settings: the save folder
 * name in CameraConst and the capture callback in CameraConfig.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.gdtaojin.camera.CameraConst;
import com.valdevia.camera.CameraSourceActivity;

public class CameraHelper {
    /**
     * The three flags are passed as intent extras; the result reaches the calling activity's
     * onActivityResult under reqCode.
     */
    public static void startCamera(boolean isShowAlbum, Activity activity, int reqCode,boolean isFrontCamera,boolean needFocus) {
        Intent intent = new Intent(activity, CameraSourceActivity.class);
        intent.putExtra("isShowAlbumAccess", isShowAlbum);
        intent.putExtra("frontCamera", isFrontCamera);
        intent.putExtra("needFocus", needFocus);
        activity.startActivityForResult(intent,reqCode);
    }
    /**
     * 文件夹名称
     */
    public static void setFolderName(String folderName) {
        // This is a static field, so the name applies to every later capture until it is set
        // again.
        CameraConst.FOLDER_NAME = folderName;
    }

    public static void setCaptureCallback(CaptureCallback captureCallback) {
        // Static slot, so a later call replaces the callback set earlier.
        CameraConfig.callback = captureCallback;
    }

    public interface CaptureCallback {

        void onCapture();
        void onCaptureEnd();
    }
}
