/*
 * Downloads image URIs through one OkHttp client with 15-second timeouts, redirects and connection
 * retry. load blocks the calling thread, and shutdown cancels every queued and running call on the
 * client.
 */
package unnamed;

import android.net.Uri;

import com.autonavi.minimap.ajx3.loader.picasso.AjxImageDownloadLogRecord;
import com.autonavi.minimap.ajx3.loader.picasso.Downloader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader implements Downloader {

    public OkHttpClient client;

    public OkHttpDownloader() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        client = okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS).
                writeTimeout(15, TimeUnit.SECONDS).
                readTimeout(15, TimeUnit.SECONDS).
                followRedirects(true).
                retryOnConnectionFailure(true).build(); //enable OkHttp redirection
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        okhttp3.Response response = null;
        // A null URI sends no request, so it is logged as a miss with code -1 and null is
        // returned.
        if(uri!=null) {
            Request request = new Request.Builder().url(uri.toString()).build();
            response = client.newCall(request).execute();
        }
        if (response == null) {
            AjxImageDownloadLogRecord.customHit(String.valueOf(uri),false, -1, 0);
            return null;
        } else {
            // Any status code is returned, not just success. The body stream stays open for the
            // caller to read and close, and the length is -1 when the server sends none.
            return new Response(
                    response.body().byteStream(), false,
                    response.body().contentLength(),response.code());
        }
    }

    @Override
    public void shutdown() {
        client.dispatcher().cancelAll();
    }
}
