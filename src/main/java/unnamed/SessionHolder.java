package unnamed;

import android.media.projection.MediaProjection;

/** The running Megvii liveness session: the screen recording it may use. */
public class SessionHolder {
    public MediaProjection mediaProjection;

    /**
     * The holder class makes INSTANCE on first access, lazily and thread-safely, through class
     * initialisation.
     */
    public static final class Holder {
        public static final SessionHolder INSTANCE = new SessionHolder();
    }
}
