/*
 * Moves images into and out of the device's media store. It copies a content Uri into a temp file
 * named after the current time, writes a Bitmap into the DCIM gallery as a JPEG, and launches the
 * system image picker. The two async methods do the slow work on TaskExecutor and then post the
 * result to MainExecutor, where the callback runs. Copy failures come back as a null File rather
 * than an exception and are also reported to Analytics.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.autonavi.utils.graphics.CameraUtil;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class MediaImageUtil {

    public interface BooleanCallback {
        void onResult(boolean saved);
    }

    public interface FileCallback {
        void onResult(File file);
    }

    /**
     * Delegates directly, so it behaves exactly like mediaStoreUriToFile, including returning null
     * on failure.
     */
    public static File uriToFile(Context context, Uri uri) {
        return mediaStoreUriToFile(context, uri);
    }

    public static File mediaStoreUriToFile(Context context, Uri uri) {
        try {
            // An empty path from CameraUtil ends the copy early with null. The path is used only
            // for its extension, while the bytes come from the Uri's stream.
            String imagePath = CameraUtil.getImagePath(context, uri);
            if (TextUtils.isEmpty(imagePath)) {
                return null;
            }
            InputStream openInputStream = context.getContentResolver().openInputStream(uri);
            if (openInputStream == null) {
                return null;
            }
            String extension = FileExtensionUtil.getExtension(imagePath);
            // The temp name is the millisecond count, so a path ending in .png gives that count
            // followed by .png.
            String fileName = "" + System.currentTimeMillis();
            if (!TextUtils.isEmpty(extension)) {
                fileName = fileName + "." + extension;
            }
            File file = new File(FileUtil2.getPictureTempDir(), fileName);
            FileCopyUtil.copyStreamToFile(openInputStream, file);
            if (TextUtils.isEmpty(extension)) {
                // a Uri without a file name: the copy takes the extension of the image's real type
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream copy = new FileInputStream(file)) {
                    BitmapFactory.decodeStream(copy, null, options);
                }
                // outMimeType stays null when the decode cannot read the header, and
                // getExtensionFromMimeType then returns null.
                String type = MimeTypeMap.getSingleton().getExtensionFromMimeType(options.outMimeType);
                File typed = new File(file.getPath() + "." + type);
                // The suffixed File is built even when type is null, but it replaces the copy only
                // when type is non-null and the rename succeeds. Otherwise the copy keeps its bare
                // name.
                if (type != null && file.renameTo(typed)) {
                    file = typed;
                }
            }
            return file;
        } catch (Exception e) {
            // Any failure during lookup, copy or decode is logged as an addPhoto event carrying
            // the exception message, and the method then returns null.
            Map<String, String> arrayMap = new ArrayMap<>();
            arrayMap.put("action", "mediaStoreUriToFile");
            arrayMap.put("reason", e.getMessage());
            Analytics.logEvent("native", "addPhoto", arrayMap);
            return null;
        }
    }

    public static void saveUriToFileAsync(@NonNull final Context context, @NonNull final Uri uri, final FileCallback fileCallback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // Runs on TaskExecutor; the File, or null on failure, is handed to MainExecutor
                // for the callback, and it is dropped there when fileCallback is null.
                final File uriToFile = MediaImageUtil.uriToFile(context, uri);
                MainExecutor.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        if (fileCallback == null) {
                            return;
                        }
                        fileCallback.onResult(uriToFile);
                    }
                });
            }
        });
    }

    /**
     * The relative_path column used below exists only from API 29, which is what the annotation
     * guards.
     */
    @RequiresApi(api = 29)
    public static void saveBitmapToGallery(@NonNull final Bitmap bitmap, final BooleanCallback booleanCallback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                // Uses the application's resolver, so the caller supplies no Context.
                ContentResolver contentResolver = AMapAppGlobal.getApplication().getContentResolver();
                // The display name is the millisecond count with no extension; mime_type tells the
                // store that the content is a JPEG.
                String displayName = "" + System.currentTimeMillis();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", displayName);
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
                boolean saved = false;
                // With is_pending set to 0, the entry is visible as soon as it is inserted instead
                // of waiting for a later update.
                contentValues.put("is_pending", 0);
                Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream outputStream = null;
                try {
                    // Only FileNotFoundException is caught. saved becomes true once compress
                    // returns, whatever boolean compress itself gives back.
                    outputStream = contentResolver.openOutputStream(insert);
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    saved = true;
                } catch (FileNotFoundException unused) {
                    // saving failed; reported as false below
                } finally {
                    StreamUtil.closeQuietly(outputStream);
                }
                // An effectively final copy of saved, needed because the inner Runnable cannot
                // capture a local that is reassigned.
                final boolean result = saved;
                MainExecutor.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        if (booleanCallback != null) {
                            booleanCallback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    public static boolean startPickImage(Activity activity, int requestCode) {
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException unused) {
            return false;
        }
    }
}
