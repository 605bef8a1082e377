/*
 * Keeps the default image loading and overrides both load forms only to pass them to the parent
 * executor unchanged.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.DefaultImageExecutor;
import com.autonavi.minimap.ajx3.loader.ImageCallback;

public class AjxImageExecutor extends DefaultImageExecutor {
    /**
     * The synchronous form returns the loaded image directly.
     */
    @Override
    public ImageCache.Image doLoadImage(@NonNull Context context, @NonNull PictureParams params) {
        return super.doLoadImage(context, params);
    }

    /**
     * The asynchronous form delivers its result through the callback instead.
     */
    @Override
    public void doLoadImage(@NonNull Context context, @NonNull PictureParams params, @NonNull ImageCallback callback) {
        super.doLoadImage(context, params, callback);
    }
}
