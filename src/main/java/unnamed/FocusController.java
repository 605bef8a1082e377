/*
 * Forwards focus requests to one interchangeable focus strategy. setFocusMode must run first,
 * because it builds the strategy from the stored context, camera controller, focus UI, callback
 * and handler. Until then, cancel, execute and operate calls do nothing and getFocusEndTime
 * reports a fallback value.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.autonavi.gdtaojin.camera.FocusUI;
import com.autonavi.gdtaojin.camera.IFocusStrategy;

public class FocusController {

    public Context context;
    public CameraController2 cameraParams;
    public FocusUI focusUI;
    public FocusCallback focusCallback;
    public Handler handler;
    public IFocusStrategy strategy;

    public FocusController(Context context, CameraController2 cameraParams, FocusUI ui, FocusCallback callback, Handler handler) {
        this.context = context;
        this.focusUI = ui;
        this.cameraParams = cameraParams;
        this.focusCallback = callback;
        this.handler = handler;
    }

    public void cancelFocus() {
        if (strategy != null) {
            strategy.cancelFocus();
        }
    }

    public void executeFocus(MotionEvent event) {
        if (strategy != null) {
            strategy.executeFocus(event);
        }
    }

    /**
     * Returns 1100 while no strategy exists.
     */
    public long getFocusEndTime() {
        return strategy != null ? strategy.getFocusEndTime() : 1100;
    }

    /**
     * Cancels any running focus before switching. Mode 1 builds a StandardFocusStrategy and mode 3
     * a SimpleFocusStrategy. Any other mode keeps the previous, already cancelled strategy, which
     * may still be null, and returns it.
     */
    public IFocusStrategy setFocusMode(int mode) {
        if (strategy != null) {
            strategy.cancelFocus();
        }
        if (mode == 1) {
            strategy = new StandardFocusStrategy(context, cameraParams, focusUI, focusCallback, handler);
        } else if (mode == 3) {
            strategy = new SimpleFocusStrategy(cameraParams, focusUI, focusCallback, handler);
        }
        return strategy;
    }

    public void operateFocus() {
        if (strategy != null) {
            strategy.operateFocus();
        }
    }
}
