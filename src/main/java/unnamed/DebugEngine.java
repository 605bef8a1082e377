package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.valdevia.ajx3.assistant.AjxAssistantMenu;

/** The page debugger: its start and its menu (shown as a plain list). */
public class DebugEngine {
    private static boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public static void init() {
        // This only marks the debugger ready, so calling it again changes nothing.
        ready = true;
    }

    public static void start(String[] menuItems, Activity activity, AjxAssistantMenu.b listener) {
        // With no activity there is nothing to show the dialog on, so the call is dropped.
        if (activity == null) {
            return;
        }
        // The listener is not passed on, so tapping an item only closes the dialog.
        new AlertDialog.Builder(activity).setItems(menuItems, null).show();
    }
}
