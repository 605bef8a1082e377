/*
 * Subclasses get the outcome in onResult. It runs on the UI thread through onPostExecute and is
 * true only when a bitmap was decoded and the gallery save reported success.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.valdevia.global.AMapAppGlobal;

/**
 * Loads an image from an http(s) URL, a file URI or a base64 data URI and
 * saves it to the gallery.
 */
public abstract class SaveImageTask extends AsyncTask<String, Void, Boolean> {
    /** Decodes a base64 data URI; returns null if it is not base64-encoded. */
    public static Bitmap decodeDataUri(String dataUri) {
        try {
            // 44 is the character code of ',', which in a data URI separates the header from the
            // payload. For example, "data:image/png;base64,AAAA" has the header
            // "data:image/png;base64", so "AAAA" is decoded.
            int indexOf = dataUri.indexOf(44);
            if (indexOf == -1) {
                return null;
            }
            if (!dataUri.substring(0, indexOf).endsWith(";base64")) {
                return null;
            }
            byte[] decode = Base64.decode(dataUri.substring(indexOf + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }

    @Override
    public final Boolean doInBackground(String... strArr) {
        try {
            // Calling with no argument throws here, and the catch turns that into FALSE.
            String str = strArr[0];
            if (TextUtils.isEmpty(str)) {
                return Boolean.FALSE;
            }
            Bitmap bitmap = null;
            // The "http" prefix also matches https URLs. Any prefix other than the three checked
            // leaves bitmap null and yields FALSE.
            if (str.startsWith("http")) {
                byte[] downloadBytes = BitmapUtils.downloadBytes(str);
                bitmap = BitmapFactory.decodeByteArray(downloadBytes, 0, downloadBytes.length);
            } else if (str.startsWith("file://")) {
                // Keeps everything from index 6 onward, so the path passed on still begins with a
                // slash.
                bitmap = BitmapFactory.decodeFile(str.substring(6));
            } else if (str.startsWith("data:image")) {
                bitmap = decodeDataUri(str);
            }
            if (bitmap == null) {
                return Boolean.FALSE;
            }
            return Boolean.valueOf(BitmapUtils.saveBitmapToGallery(AMapAppGlobal.getApplication(), bitmap));
        } catch (Exception e) {
            Logger2.logException(e);
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        onResult(bool);
    }

    public abstract void onResult(Boolean result);
}
