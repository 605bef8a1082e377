package com.valdevia.ajx3.views.videorecord;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.IOException;

import unnamed.Logger2;
import unnamed.VideoRecordCallback;

/**
 * The camera behind Ajx3VideoRecordView: preview on its texture view, MP4 recording (video and
 * microphone) into the app's cache, torch, front/back switch, and the phone's rotation.
 */
@SuppressWarnings("deprecation")
public class VideoRecordCameraController {

    public interface RotationListener {
        void onRotationChanged(int rotation);
    }

    private final Context context;
    private final VideoRecordTextureView textureView;
    private final OrientationEventListener orientationListener;
    private RotationListener rotationListener;
    private VideoRecordCallback recordCallback;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder recorder;
    private String outputPath;
    private int rotation = -1;

    public VideoRecordCameraController(Context context, VideoRecordTextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int value = degrees >= 315 || degrees < 45 ? Surface.ROTATION_0
                        : degrees < 135 ? Surface.ROTATION_90
                        : degrees < 225 ? Surface.ROTATION_180 : Surface.ROTATION_270;
                setRotation(value);
            }
        };
        orientationListener.enable();
    }

    void setRotation(int value) {
        if (value != rotation) {
            rotation = value;
            if (rotationListener != null) {
                rotationListener.onRotationChanged(value);
            }
        }
    }

    public void setRotationListener(RotationListener listener) {
        rotationListener = listener;
    }

    public void setRecordCallback(VideoRecordCallback callback) {
        recordCallback = callback;
    }

    /** Opens the camera now if the texture is ready, else as soon as it is. */
    public void openWhenAvailable() {
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture());
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                closeAllSessions();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void openCamera(SurfaceTexture surface) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(findCamera(facing));
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                textureView.setVideoSize(size.height, size.width);
            }
            if (surface != null) {
                camera.setPreviewTexture(surface);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger2.logException(e);
            if (camera != null) {
                camera.release();
            }
            camera = null;
        }
    }

    private static int findCamera(int wanted) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    public void setTorchEnabled(boolean enabled) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void switchCamera() {
        if (recorder != null) {
            return;
        }
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        closeCamera();
        openWhenAvailable();
    }

    public void startRecording() {
        if (recorder != null || camera == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "recordvideo");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        outputPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(2_000_000);
            recorder.setOrientationHint(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Logger2.logException(e);
            releaseRecorder();
            return;
        }
        if (recordCallback != null) {
            recordCallback.onStart();
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the file is not usable
            Logger2.logException(e);
            new File(outputPath).delete();
        }
        releaseRecorder();
        if (recordCallback != null) {
            recordCallback.onComplete(outputPath);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Ends the recording (its file is handed on) and lets the camera go. */
    public void closeAllSessions() {
        stopRecording();
        closeCamera();
    }

    public void release() {
        closeAllSessions();
        orientationListener.disable();
        rotationListener = null;
        recordCallback = null;
    }
}
