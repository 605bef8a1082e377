package unnamed;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.valdevia.multiscan.analyser.BarcodeAnalyser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The QR-scan camera: the back camera shows in the preview view and each frame goes to a
 * BarcodeAnalyser, which reports the codes it finds to the result callback.
 */
public class CameraManager3 {
    public final Context context;
    public final PreviewView previewView;
    public final BarcodeAnalyser analyser = new BarcodeAnalyser();
    public ScanConfig scanConfig;
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public ExecutorService executor;

    public CameraManager3(Context context, PreviewView previewView) {
        this.context = context;
        this.previewView = previewView;
        analyser.setPreviewView(previewView);
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    public void setScanResultCallback(ScanResultCallback callback) {
        analyser.setResultListener(callback);
    }

    /** false pauses reporting (a result is on screen); true reports the next code found. */
    public void setScanEnabled(boolean enabled) {
        analyser.setScanning(enabled);
    }

    public void startCamera() {
        try {
            // get() blocks until the provider is ready; a failure leaves the camera unbound.
            cameraProvider = ProcessCameraProvider.getInstance(context).get();
        } catch (Exception e) {
            Logger2.logException(e);
            return;
        }
        // Kept across restarts and made again only after releaseCamera.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        analysis.setAnalyzer(executor, analyser);
        // Unbinding first lets startCamera be called again without binding twice.
        cameraProvider.unbindAll();
        // Reporting is turned on again on every start.
        analyser.setScanning(true);
        // The context must be a LifecycleOwner, or the cast throws; the camera then follows that
        // lifecycle.
        camera = cameraProvider.bindToLifecycle((LifecycleOwner) context, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
    }

    public void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        // After this the torch calls do nothing.
        camera = null;
    }

    public void releaseCamera() {
        stopCamera();
        if (executor != null) {
            // shutdown lets a frame already being analysed finish.
            executor.shutdown();
            executor = null;
        }
    }

    public void openFlashLight() {
        if (camera != null) {
            camera.getCameraControl().enableTorch(true);
        }
    }

    public void closeFlashLight() {
        if (camera != null) {
            camera.getCameraControl().enableTorch(false);
        }
    }
}
