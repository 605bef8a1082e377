package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends a Megvii liveness attempt's delta to the FaceID server (host), off the main thread. */
public class RequestContext {
    private static final RequestContext INSTANCE = new RequestContext();

    public static RequestContext get() {
        return INSTANCE;
    }

    /** Posts delta to host with the biz token and the attempt's type and code; no host: nothing is sent. */
    public void upload(Context context, String host, String bizToken, int type, byte[] delta, int code, Object extra) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Each call starts a new thread, with no queue or limit, to keep network work off the
        // caller.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(host).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // A null token is sent as an empty header.
                connection.setRequestProperty("X-Biz-Token", bizToken == null ? "" : bizToken);
                connection.setRequestProperty("X-Liveness-Type", String.valueOf(type));
                connection.setRequestProperty("X-Result-Code", String.valueOf(code));
                try (OutputStream out = connection.getOutputStream()) {
                    // delta is the whole body. A null delta throws inside the thread and is only
                    // logged.
                    out.write(delta);
                }
                // getResponseCode makes the connection send the body and wait for the server, and
                // the code is only logged.
                Log.i("RequestContext", "delta upload: " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                // Failures are only logged and the caller gets no result.
                Log.e("RequestContext", "delta upload failed", e);
            }
        }, "megvii-upload").start();
    }
}
