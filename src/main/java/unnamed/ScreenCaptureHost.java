/*
 * Gives screen-capture code its Context, Activity and MediaProjection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjection;

public interface ScreenCaptureHost {
    Context getContext();
    Activity getActivity();
    MediaProjection getMediaProjection();
}
