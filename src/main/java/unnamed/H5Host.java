package unnamed;

import android.view.View;

/** The map activity as web and AJX code uses it: native views in its slots, JS callbacks. */
public interface H5Host extends JsResultHandler {
    /** Slots: 0 bottom, 1 custom, 2 popup, 3 top, 4 settings. */
    void attachView(int layoutSlot, View view);

    void clearSlot(int type);
}
