/*
 * Declares getters for an Android Surface and a CountDownLatch, both supplied by implementations.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.CountDownLatch;

public interface SurfaceProvider {
    Surface getSurface();

    CountDownLatch getReadyLatch();
}
