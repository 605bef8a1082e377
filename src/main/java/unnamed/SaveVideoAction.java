/*
 * Saves a video file that a JavaScript caller names into the device's shared DCIM collection, then
 * reports the outcome back through a JavaScript callback. execute validates the bridge and the
 * storage permission and passes the path to saveVideo. saveVideo rejects missing files and files
 * inside the app's private data directories with result 2. Otherwise it hands the copy to a
 * background task, saveAndReport. That task picks a destination, copies the bytes with
 * copyFileToUri, and posts result 1 or 0 back on the UI thread.
 */
package unnamed;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest.permission;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.autonavi.minimap.ajx3.util.ToastUtils;
import com.autonavi.utils.io.IOUtil;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.jsaction.JavaScriptMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveVideoAction extends JsAction {
    /**
     * Streams the source into whatever the resolver opens for contentUri. Any exception turns the
     * result into false, and both streams are closed in finally whether or not the copy succeeded.
     */
    public static boolean copyFileToUri(Context context, String srcFile, Uri contentUri) {
        boolean result = true;
        ContentResolver contentResolver = context.getContentResolver();
        OutputStream os = null;
        InputStream is = null;
        try {
            os = contentResolver.openOutputStream(contentUri);
            File srcF = new File(srcFile);
            if (srcF.exists()) {
                is = new FileInputStream(srcF);
                byte[] buffer = new byte[1024];
                int length = 0;
                // read returns -1 at end of file; each chunk of up to 1024 bytes is written and
                // flushed before the next read.
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                    os.flush();
                }
            }
        } catch (Exception e) {
            result = false;
        } finally {
            IOUtil.closeQuietly(os);
            IOUtil.closeQuietly(is);
        }
        return result;
    }

    /**
     * Runs on the TaskExecutor thread started in saveVideo, so the blocking copy stays off the
     * caller's thread.
     */
    private void saveAndReport(JsActionContext jsActionContext, File file, JsRequest callbackInfo, JavaScriptMethods javaScriptMethods) {
        final Context context = jsActionContext.getContext();
        Uri contentUri;
        // From API 29 the target is a new MediaStore row; below that it is a plain file path in
        // public DCIM, which depends on the WRITE_EXTERNAL_STORAGE check in execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentUri = createVideoUri(context, "Video_" + System.currentTimeMillis());
        } else {
            File file1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // Gives a name such as Video_1700000000000.mp4, using the current time in
            // milliseconds.
            File videoF = new File(file1.getAbsoluteFile() + File.separator + "Video_" + System.currentTimeMillis() + ".mp4");
            contentUri = Uri.fromFile(videoF);
        }
        final boolean isCopyOk = copyFileToUri(context, file.getAbsolutePath(), contentUri);
        // The callback is always posted to the UI thread, with result 1 when the copy succeeded
        // and 0 when it failed.
        UiExecutor.post(() -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("_action", callbackInfo.actionName);
                jsonObject.put("result", isCopyOk ? 1 : 0);
                javaScriptMethods.callJs(callbackInfo.callbackName, jsonObject.toString());
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        });

    }

    public final Uri createVideoUri(Context context, String name) {
        // Below API 29 the MediaStore columns used here are not available, so no URI is created.
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DESCRIPTION, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        // IS_PENDING is set to 0, so the entry is inserted as already visible rather than held
        // back until the copy finishes.
        values.put(MediaStore.Video.Media.IS_PENDING, 0);

        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void execute(JSONObject data, JsRequest callbackInfo) throws JSONException {
        if (data == null) {
            return;
        }

        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }

        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();

        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }

        // 1. 检查存储权限
        boolean hasExternalStorage = ContextCompat.checkSelfPermission(jsActionContext.getContext(), permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
        // A missing permission only stops the save below API 29, because newer devices write
        // through MediaStore instead.
        if (!hasExternalStorage && Build.VERSION.SDK_INT < 29) {
            ToastUtils.showToast("请先给存储权限", Toast.LENGTH_LONG);
            return;
        }

        // 2. 视频文件路径
        final String videoFilePath = data.optString("videoFilePath", "");
        // 3. 保存视频
        saveVideo(videoFilePath, callbackInfo);

    }


    /**
     * 保存视频到本地
     */
    public void saveVideo(String fileUrl, JsRequest callbackInfo) throws JSONException {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isValid()) {
            return;
        }

        File source = new File(fileUrl);
        if (!source.exists() || isInPrivateDir(jsActionContext.getContext(), source)) {
            // 文件不存在或不可用，返回结果2
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_action", callbackInfo.actionName);
            jsonObject.put("result", 2);
            javaScriptMethods.callJs(callbackInfo.callbackName, jsonObject.toString());
            return;
        }

        TaskExecutor.getInstance().execute(() -> saveAndReport(jsActionContext, source, callbackInfo, javaScriptMethods));
    }

    /**
     * Paths are canonicalised and given a trailing separator, so symlinks and ".." are resolved
     * and a sibling such as "files2" never matches a prefix "files".
     */
    private static boolean isInPrivateDir(Context context, File file) {
        try {
            String path = file.getCanonicalPath() + File.separator;
            // Recorded videos are kept in the cache dir (VideoRecordCameraController), so it stays allowed.
            if (path.startsWith(context.getCacheDir().getCanonicalPath() + File.separator)) {
                return false;
            }
            String[] dirs = {context.getApplicationInfo().dataDir,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getApplicationInfo().deviceProtectedDataDir : null};
            for (String dir : dirs) {
                if (dir != null && path.startsWith(new File(dir).getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private, so the file is refused rather
            // than copied.
            return true;
        }
    }
}
