package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one H5 offline resource into the app's files ("h5offline/"), on a background thread,
 * and answers the page's callback with {"code":1,"path":...} or {"code":0,"msg":...}.
 */
public class H5OfflineDownloader {

    public void download(final String url, final JsFunctionCallback callback) {
        // A new thread per call, because the OkHttp call blocks and must stay off the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    // The inner catch turns any download failure into code 0; the outer one only
                    // guards the JSON puts.
                    try {
                        File file = fetch(url);
                        result.put("code", 1);
                        result.put("path", file.getAbsolutePath());
                    } catch (Exception e) {
                        result.put("code", 0);
                        // String.valueOf turns a null message into the text "null".
                        result.put("msg", String.valueOf(e.getMessage()));
                    }
                } catch (JSONException ignored) {
                }
                if (callback != null) {
                    // The callback runs on this background thread, not on the thread that called
                    // download.
                    callback.callback(result.toString());
                }
            }
        }, "H5OfflineDownloader").start();
    }

    private File fetch(String url) throws Exception {
        File dir = new File(AMapAppGlobal.getApplication().getFilesDir(), "h5offline");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = Integer.toHexString(url.hashCode());
        }
        // Same name, same file: a later download overwrites an earlier one.
        File target = new File(dir, name);
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A status outside 2xx throws, so the page gets code 0 with "HTTP " and the code.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return target;
    }
}
