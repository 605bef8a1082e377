package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.loader.DefaultImageExecutor;

/** Loads the http and https images of pages (registered with the engine as "im_http", "im_https"). */
public class HttpImageLoader extends DefaultImageExecutor {
    public final Context context;

    public HttpImageLoader(Context context) {
        this.context = context;
    }
}
