/*
 * Routes AJX attribute updates to a video record view. Every update is logged as an analytics
 * event; then torchMode, cameraPosition and action become view calls, and any other key goes to
 * BaseProperty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.videorecord.Ajx3VideoRecordView;

import java.util.Map;

/**
 * Bridges AJX attribute updates to an Ajx3VideoRecordView; the constructor keeps the screen on while
 * the record view is attached to its window.
 */
public class VideoRecordProperty extends BaseProperty<Ajx3VideoRecordView> {

    public final Ajx3VideoRecordView view;

    /**
     * With a non-Activity native context, the keep-screen-on flag is not set.
     */
    public VideoRecordProperty(Ajx3VideoRecordView mView, IAjxContext context) {
        super(mView, context);
        view = mView;
        Context nativeContext = context.getNativeContext();
        if (nativeContext instanceof Activity) {
            view.setKeepScreenOn(true);
        }
    }

    public final void handleAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Matching is exact and case-sensitive; any value other than start or stop is ignored.
        switch (action) {
            case "start":
                view.startRecord();
                break;
            case "stop":
                view.stopRecord();
                break;
        }
    }

    public final void switchCamera() {
        view.switchCamera();
    }

    public final void handleTorchMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }

        switch (mode) {
            case "on":
                view.toggleFlashlight(true);
                break;
            case "off":
                view.toggleFlashlight(false);
                break;
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        Map<String, String> map = new ArrayMap<>();
        map.put("action", "ajxEvent");
        map.put("key", key);
        // Logging runs before dispatch, so unknown keys are recorded too. Concatenation turns a
        // null value into the text null.
        map.put("value", value + "");
        Analytics.logEvent("native", "video_record", map);
        switch (key) {
            case "torchMode":
                // The value must be a String such as on or off. Any other type throws
                // ClassCastException here, as it does in the action case.
                handleTorchMode((String) value);
                break;
            case "cameraPosition":
                // The value is not read: every cameraPosition update switches the camera once.
                switchCamera();
                break;
            case "action":
                handleAction((String) value);
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }
}
