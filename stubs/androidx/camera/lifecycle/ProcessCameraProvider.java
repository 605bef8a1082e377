// Stand-in for CameraX (androidx.camera, not served): the process's camera. There is no camera
// device on the JVM: a bound camera gets its frames from Camera.deliverFrame (a run or test plays
// the device); lastBound is the camera bound last.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    public static Camera lastBound;

    public static Future<ProcessCameraProvider> getInstance(Context context) {
        return CompletableFuture.completedFuture(INSTANCE);
    }

    /**
     * Owner and selector are ignored here; CameraX opens the selected camera for the owner's
     * lifecycle.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        lastBound = new Camera(Arrays.asList(useCases));
        return lastBound;
    }

    public void unbindAll() {
        lastBound = null;
    }
}
