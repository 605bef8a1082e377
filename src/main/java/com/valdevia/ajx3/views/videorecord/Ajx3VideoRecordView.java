/*
 * Hosts a full-size camera preview inside an AJX3 page and hands every node, attribute, size and
 * style call to a VideoRecordProperty. Construction adds the preview texture view, gives it to a
 * VideoRecordCameraController, registers rotation and recording callbacks, and asks the controller
 * to open the camera when available. Those callbacks become JS events tagged with the property's
 * node id: recording started, recording finished with a path and result code, and device
 * orientation changed. Page stop closes the controller's sessions, and page destroy releases the
 * controller and sets it to null, so the public camera methods depend on being called before
 * destroy.
 */
package com.valdevia.ajx3.views.videorecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.IPageLifeCircleView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import java.io.File;

import unnamed.VideoRecordProperty;
import unnamed.VideoRecordCallback;

@SuppressLint("ViewConstructor")
public class Ajx3VideoRecordView extends FrameLayout implements ViewExtension, IPageLifeCircleView {
    private VideoRecordCameraController mCameraController;
    private final Context mContext;
    private final IAjxContext mAjxContext;
    private final VideoRecordProperty mProperty;

    /**
     * Last orientation string sent to JS. It is null until the first rotation, so the first mapped
     * rotation always produces an event.
     */
    private String mCurrentOrientation;
    private VideoRecordCameraController.RotationListener mPhoneOrientationChangeListener;

    public Ajx3VideoRecordView(@NonNull IAjxContext context) {
        super(context.getNativeContext());
        mAjxContext = context;
        mContext = context.getNativeContext();
        // initView runs before mProperty is assigned, and every notify method reads
        // mProperty.getNodeId(), so the callbacks registered there rely on mProperty existing by
        // the time they fire.
        initView();
        mProperty = new VideoRecordProperty(this, context);
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VideoRecordTextureView videoRecordTextureView = new VideoRecordTextureView(mContext);
        videoRecordTextureView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(videoRecordTextureView);

        // The controller renders into the texture view added just above and is the only holder of
        // camera state; onPageDestroy replaces it with null.
        mCameraController = new VideoRecordCameraController(mAjxContext.getNativeContext(), videoRecordTextureView);
        mCameraController.setRotationListener(new VideoRecordCameraController.RotationListener() {
            @Override
            public void onRotationChanged(int rotation) {
                onOrientationRotate(rotation);
            }
        });
        mCameraController.setRecordCallback(new VideoRecordCallback() {
            @Override
            public void onComplete(String filePath) {
                notifyRecordComplete(filePath);
            }

            @Override
            public void onStart() {
                notifyRecordStart();
            }
        });
        // Last step of setup, after both listeners are in place, so rotation and record events
        // raised once the camera opens are routed here.
        mCameraController.openWhenAvailable();
    }

    /**
     * @param orientation top bottom right left
     */
    private void notifyOrientationRotate(@NonNull String orientation) {
        // Suppresses repeats. For example, two ROTATION_90 callbacks in a row both map to "top",
        // so the second returns here and JS receives a single event.
        if (TextUtils.equals(mCurrentOrientation, orientation)) {
            return;
        }
        mCurrentOrientation = orientation;
        final EventInfo eventInfo = new EventInfo.Builder()
                .setEventName("RecordVideoUpdateDeviceOrientation")
                .setNodeId(mProperty.getNodeId())
                .addContent("deviceOrientation", orientation)
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

    private void notifyRecordComplete(String filePath) {
        // The result code stays -1 unless a path was given and that file exists with nonzero
        // length. A zero-byte file therefore reports "-1" while still sending its path. The code
        // travels to JS as a string.
        int errorCode = -1;
        if (filePath != null) {
            final File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                errorCode = 0;
            }
        }
        final EventInfo eventInfo = new EventInfo.Builder()
                .setEventName("RecordVideoFinished")
                .setNodeId(mProperty.getNodeId())
                .addContent("videoPath", filePath)
                .addContent("code", String.valueOf(errorCode))
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

    private void notifyRecordStart() {
        final EventInfo eventInfo = new EventInfo.Builder()
                .setEventName("RecordVideoStarted")
                .setNodeId(mProperty.getNodeId())
                .build();
        mAjxContext.invokeJsEvent(eventInfo);
    }

    private void onOrientationRotate(int rotation) {
        // Maps Surface rotations to the strings JS expects: 0 to "bottom", 90 to "top", 180 to
        // "left", 270 to "right". Any other value sends no event and leaves mCurrentOrientation
        // unchanged.
        switch (rotation) {
            case Surface.ROTATION_0:
                notifyOrientationRotate("bottom");
                break;
            case Surface.ROTATION_90:
                notifyOrientationRotate("top");
                break;
            case Surface.ROTATION_180:
                notifyOrientationRotate("left");
                break;
            case Surface.ROTATION_270:
                notifyOrientationRotate("right");
                break;
        }
    }

    /**
     * Binding and all attribute, size and style reads and writes below are passed straight to
     * mProperty, which keeps the node's state for this view.
     */
    @Override
    public void bind(AjxDomNode ajxDomNode) {
        mProperty.bind(ajxDomNode);
    }

    @Override
    public void bindStrictly(long l) {
        mProperty.bindStrictly(l);
    }

    @Override
    public Object getAttribute(String key) {
        return mProperty.getAttribute(key);
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    @Override
    public float getSize(String s) {
        return mProperty.getSize(s);
    }

    @Override
    public Object getStyle(int i) {
        return mProperty.getStyle(i);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The frame layout draws first, and then the property draws over it on the same canvas.
        super.onDraw(canvas);
        mProperty.onDraw(canvas);
    }

    @Override
    public void onNewIntent() {
    }

    @Override
    public void onPageResume(boolean b) {

    }

    @Override
    public void onPageStop(boolean b) {
        // Stopping the page closes the sessions but keeps the controller, so the view can still
        // reach it until onPageDestroy.
        mCameraController.closeAllSessions();
    }


    @Override
    public void onPageDestroy() {
        // release comes before the field is cleared. After this point the toggle, switch, start
        // and stop methods would dereference null.
        mCameraController.release();
        mCameraController = null;
    }

    @Override
    public void setAttribute(String key, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        mProperty.updateAttribute(key, value, animation, flush, fromRemoveStyle, forceShow);
    }

    @Override
    public void setSize(String key, float value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        mProperty.updateSize(key, value, animation, flush, fromRemoveStyle, forceShow);
    }

    @Override
    public void setStyle(int key, int stateId, Object value, boolean animation, boolean flush, boolean fromRemoveStyle, boolean forceShow) {
        mProperty.updateStyle(key, stateId, value, animation, flush, fromRemoveStyle, forceShow);
    }

    @Override
    public void updateDiffProperty() {
        mProperty.updateDiffProperty();
    }

    /**
     * The four camera methods pass straight to the controller. Any result is reported back only
     * through the start and finish callbacks.
     */
    public void toggleFlashlight(boolean open) {
        mCameraController.setTorchEnabled(open);
    }

    public void switchCamera() {
        mCameraController.switchCamera();
    }

    public void startRecord() {
        mCameraController.startRecording();
    }

    public void stopRecord() {
        mCameraController.stopRecording();
    }
}
